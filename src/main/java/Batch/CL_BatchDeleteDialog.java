/*
 * Lists scheduled sends in a read-only table and deletes the selected one together with its group
 * links and its pending report. refresh reloads every scheduler record and builds one table row
 * per record. Each row shows the date, the fax subject found by matching the scheduler's mail
 * index against fax IDs, the joined group names, and an "X" for the shutdown flag. A delete asks
 * for confirmation, removes the database rows, reloads this table and the report dialog, and hides
 * this frame once no schedules remain. m_alScheduler and the table rows share the same index
 * order, and the delete path relies on that.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Faxs;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Translations;

import Bean.CL_BeanFax;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSchedulerGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

// Suppression d'un envoi programme (planification + groupes + rapport en attente)
public class CL_BatchDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 5532307958137208214L;

	private CL_Controller m_controller = null;

	private JButton m_btnDelete = null;
	private JButton m_btnCancel = null;

	private ArrayList<CL_BeanScheduler> m_alScheduler = null;

	private JTable m_tableScheduler = null;
	private DefaultTableModel m_modelScheduler = null;
	/**
	 * Row i of this array always describes m_alScheduler.get(i); the table is not sorted, so a
	 * selected row index points straight into the list.
	 */
	private String[][] m_sDatas = null;
	private String[] m_sColumns = {CL_Translations.translateByID(120, CL_Application.m_sLang),
									CL_Translations.translateByID(3, CL_Application.m_sLang),
									CL_Translations.translateByID(119, CL_Application.m_sLang),
									CL_Translations.translateByID(124, CL_Application.m_sLang)};

	public CL_BatchDeleteDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(118, CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));

		m_controller = _controller;
		m_modelScheduler = new DefaultTableModel();
		m_tableScheduler = new JTable(m_modelScheduler);
		m_tableScheduler.setFont(FONT_ARIAL_PLAIN_16);
		m_tableScheduler.setRowHeight(30);
		m_tableScheduler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// DefaultTableModel reports Object as every column's class, so this renderer and editor
		// apply to every cell.
		m_tableScheduler.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
		m_tableScheduler.setDefaultEditor(Object.class, new AttributiveCellEditor());

		final JScrollPane scrScheduler = new JScrollPane(m_tableScheduler);
		scrScheduler.setPreferredSize(new Dimension(800, 400));
		this.getContentPane().add(scrScheduler, BorderLayout.CENTER);

		final JPanel pnlS = new JPanel();
		pnlS.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		// The table is filled before pack; the frame size itself comes from the scroll pane's
		// fixed 800x400 preferred size.
		refresh();
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	public void refresh() {
		m_alScheduler = CL_Scheduler.selectAll();
		ArrayList<CL_BeanFax> alFaxs = CL_Faxs.selectAll();
		m_sDatas = new String[m_alScheduler.size()][4];
		for(int i=0;i<m_alScheduler.size();i++) {
			m_sDatas[i][0] = m_alScheduler.get(i).getDate();
			// Sujet du fax
			m_sDatas[i][1] = "";
			// Scans every fax for each schedule. If several faxes match, the last one wins; if
			// none match, the subject stays empty.
			for(int j=0;j<alFaxs.size();j++) {
				if(alFaxs.get(j).getID() == m_alScheduler.get(i).getSchedulerMailIndex())
					m_sDatas[i][1] = alFaxs.get(j).getSubject();
			}
			// Groupes
			ArrayList<CL_BeanSchedulerGroup> alGroups = CL_SchedulerGroup.selectBySchedulerIndex(m_alScheduler.get(i).getID());
			m_sDatas[i][2] = "";
			for(int j=0;j<alGroups.size();j++) {
				// Builds a comma-separated list, for example groups A, B and C give "A, B, C"; a
				// schedule with no groups shows an empty cell.
				m_sDatas[i][2] += (j > 0 ? ", " : "") + alGroups.get(j).getGroupName();
			}
			m_sDatas[i][3] = m_alScheduler.get(i).getShutdown() ? "X" : "";
		}
		// setDataVector rebuilds the table columns, which drops earlier width settings, so the
		// widths below are applied again after every reload.
		m_modelScheduler.setDataVector(m_sDatas, m_sColumns);
		TableColumnModel tcm = m_tableScheduler.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(150);
		tcm.getColumn(1).setPreferredWidth(250);
		tcm.getColumn(2).setPreferredWidth(250);
		tcm.getColumn(3).setPreferredWidth(150);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnDelete) {
			// The table uses single selection, so at most one row can be selected, and nothing
			// happens when no row is.
			if(m_tableScheduler.getSelectedRows().length>0) {
				int ret = CL_OptionPane.showConfirmDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)), "FastFaxer", JOptionPane.OK_CANCEL_OPTION);
				if(ret == JOptionPane.OK_OPTION) {
					// The bean is read before refresh replaces m_alScheduler, so its ID and date
					// stay valid for all three deletions.
					CL_BeanScheduler bs = m_alScheduler.get(m_tableScheduler.getSelectedRow());
					// Group links are removed first, then the schedule itself, then the report
					// found by the schedule's date.
					CL_SchedulerGroup.deleteRecordsBySchedulerIndex(bs.getID());
					CL_Scheduler.deleteRecordByID(bs.getID());
					// Rapport en attente (statut 0) cree avec la planification
					CL_Reports.deleteRecordByDate(bs.getDate());
					refresh();
					// The report dialog is reloaded so the removed pending report also disappears
					// there.
					m_controller.getBatchReportDlg().displayAll();
					// Once the last schedule is gone the frame hides itself instead of showing an
					// empty table.
					if(m_alScheduler.size() == 0)
						setVisible(false);
				}
			}
		} else if(e.getSource() == m_btnCancel) {
			setVisible(false);
		}
	}

	/** Cette classe définit le Renderer pour la JTable. Il décore les
	 *  éléments de la JTable en fonction de la colonne et de la ligne. **/
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -1722349151585905561L;

		public AttributiveCellRenderer() {
			setOpaque(true);
		}

		/**
		 * A single label is reused for every cell, so the font and background are set on each
		 * call. Column 0 is bold. Even rows are light gray and odd rows white, and a selected row
		 * is cyan whatever its parity.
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
		/**
		 * isCellEditable always returns false, so JTable never starts editing a cell; the other
		 * methods are no-ops or return defaults.
		 */
		private static final long serialVersionUID = 3190271880045163512L;

		public AttributiveCellEditor() {
			setOpaque(true);
		}

		public void addCellEditorListener(CellEditorListener listener) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() {
			return null;
		}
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
