/*
 * Shows the reports of scheduled sends in a read-only table with one row per report. The columns
 * are the date, start, end, sent/total count and status text. displayAll reloads every report from
 * CL_Reports and rebuilds the table. It is public because the delete dialog calls it after
 * removing a pending report. The wide button removes the finished reports and reloads the table;
 * the other button only hides the frame.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Reports;
import Application.Model.CL_Translations;

import Bean.CL_BeanReport;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

// Rapports des envois programmes
public class CL_BatchReportDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -3873590651942745120L;

	private JButton m_btnDelete = null;
	private JButton m_btnCancel = null;

	private ArrayList<CL_BeanReport> m_alReports = null;

	private JTable m_tableReports = null;
	private DefaultTableModel m_modelReports = null;
	private String[][] m_sDatas = null;
	private String[] m_sColumns = {CL_Translations.translateByID(120, CL_Application.m_sLang),
									CL_Translations.translateByID(9, CL_Application.m_sLang),
									CL_Translations.translateByID(121, CL_Application.m_sLang),
									CL_Translations.translateByID(3, CL_Application.m_sLang),
									CL_Translations.translateByID(75, CL_Application.m_sLang)};
	// Statut 0 = planifie, 1 = tout envoye, 2 = envoi incomplet
	private String[] m_sStatus = {CL_Translations.translateByID(76, CL_Application.m_sLang),
									CL_Translations.translateByID(165, CL_Application.m_sLang),
									CL_Translations.translateByID(169, CL_Application.m_sLang)};

	public CL_BatchReportDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(8, CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));

		m_modelReports = new DefaultTableModel();
		m_tableReports = new JTable(m_modelReports);
		m_tableReports.setFont(FONT_ARIAL_PLAIN_16);
		m_tableReports.setRowHeight(30);
		m_tableReports.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_tableReports.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
		m_tableReports.setDefaultEditor(Object.class, new AttributiveCellEditor());

		final JScrollPane scrReports = new JScrollPane(m_tableReports);
		scrReports.setPreferredSize(new Dimension(800, 400));
		this.getContentPane().add(scrReports, BorderLayout.CENTER);

		final JPanel pnlS = new JPanel();
		pnlS.add(m_btnDelete = CL_AWT.createButton300(this, CL_Translations.translateByID(77, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		// The table is filled once here and then only when displayAll is called again.
		displayAll();
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	public void displayAll() {
		m_alReports = CL_Reports.selectAll();
		m_sDatas = new String[m_alReports.size()][5];
		for(int i=0;i<m_alReports.size();i++) {
			m_sDatas[i][0] = m_alReports.get(i).getDate();
			m_sDatas[i][1] = m_alReports.get(i).getStartDate();
			m_sDatas[i][2] = m_alReports.get(i).getEndDate();
			// Shows sent over total, for example getEEnv 8 and getETot 10 give "8 / 10".
			m_sDatas[i][3] = m_alReports.get(i).getEEnv() + " / " + m_alReports.get(i).getETot();
			// The status number is turned into its translated label, for example status 2 shows
			// the third string.
			m_sDatas[i][4] = m_sStatus[m_alReports.get(i).getStatus()];
		}
		// setDataVector recreates the columns, so the preferred widths must be applied again after
		// each reload.
		m_modelReports.setDataVector(m_sDatas, m_sColumns);
		TableColumnModel tcm = m_tableReports.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(150);
		tcm.getColumn(1).setPreferredWidth(180);
		tcm.getColumn(2).setPreferredWidth(180);
		tcm.getColumn(3).setPreferredWidth(120);
		tcm.getColumn(4).setPreferredWidth(170);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnDelete) {
			// Supprime les rapports termines (statut 1 et 2)
			CL_Reports.deleteAllByStatus();
			// The table holds a snapshot of the reports, so it is reloaded to drop the deleted
			// rows.
			displayAll();
		} else if(e.getSource() == m_btnCancel) {
			setVisible(false);
		}
	}

	/** Cette classe définit le Renderer pour la JTable. Il décore les
	 *  éléments de la JTable en fonction de la colonne et de la ligne. **/
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 7040591370867725390L;

		public AttributiveCellRenderer() {
			setOpaque(true);
		}

		/**
		 * The single label is restyled on every call. Column 0 is bold, rows alternate light gray
		 * and white, and selection turns the row cyan.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value != null)
				setText(value.toString());
			if(column == 0) this.setFont(FONT_ARIAL_BOLD_16);
			else this.setFont(FONT_ARIAL_PLAIN_16);
			if (row % 2 == 0)
				setBackground(Color.LIGHT_GRAY);
			else
				setBackground(Color.WHITE);

			if(isSelected) setBackground(Color.CYAN);

			return this;
		}
	}

	/** Cette classe empêche l'édition des éléments de la JTable. **/
	class AttributiveCellEditor extends JLabel implements TableCellEditor {
		private static final long serialVersionUID = -4637318216304152841L;

		public AttributiveCellEditor() {
			setOpaque(true);
		}

		public void addCellEditorListener(CellEditorListener listener) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() {
			return null;
		}
		/**
		 * JTable never begins editing, because this editor refuses every cell.
		 */
		public boolean isCellEditable(EventObject event) {
			return false;
		}
		public boolean shouldSelectCell(EventObject event) {
			return false;
		}
		public void removeCellEditorListener(CellEditorListener listener) {}
		public boolean stopCellEditing() {
			return false;
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return null;
		}
	}
}
