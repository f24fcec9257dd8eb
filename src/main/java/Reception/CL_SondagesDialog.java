/*
 * Presents an internal frame that lists the records from CL_Sondages as a two-column table of word
 * and count. It has buttons to open the add dialog, delete the selected record, or hide the frame.
 * displayAll reloads the records, rebuilds the table model, and then tells the controller's search
 * dialog to refresh. It runs at construction and after a delete, and CL_AddSondageDialog calls it
 * after an add. Table row i always corresponds to element i of m_alSondages, which the delete
 * button relies on.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanSondage;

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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CL_SondagesDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -7766979574375537608L;

	private CL_Controller m_controller = null;
	
	private JButton m_btnNew = null;
	private JButton m_btnDelete = null;
	private JButton m_btnCancel = null;

	/**
	 * Holds the result of the last selectAll, and its indexes line up with the table rows until
	 * the next displayAll.
	 */
	private ArrayList<CL_BeanSondage> m_alSondages = null;
	
	private JTable m_tableSondages = null;
	private DefaultTableModel m_modelSondages = null;
	private String[][] m_sDatas = null;
	/**
	 * The headers are translated once when the instance is built, and displayAll reuses them on
	 * every reload.
	 */
	private String[] m_sColumns = {CL_Translations.translateByID(130, CL_Application.m_sLang),
									CL_Translations.translateByID(214, CL_Application.m_sLang)};
	
	public CL_SondagesDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(213, CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
				
		m_controller = _controller;
		m_modelSondages = new DefaultTableModel();
		m_tableSondages = new JTable(m_modelSondages);
		m_tableSondages.setFont(FONT_ARIAL_PLAIN_16);
		m_tableSondages.setRowHeight(30);
		m_tableSondages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The renderer and editor are registered for Object.class; DefaultTableModel reports
		// Object as every column's class, so both apply to every cell.
		m_tableSondages.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
		m_tableSondages.setDefaultEditor(Object.class, new AttributiveCellEditor());
				
		final JScrollPane scrSondages = new JScrollPane(m_tableSondages);
		scrSondages.setPreferredSize(new Dimension(200, 400));
		this.getContentPane().add(scrSondages, BorderLayout.CENTER);

		final JPanel pnlS = new JPanel();
		pnlS.add(m_btnNew = CL_AWT.createButton120(this, CL_Translations.translateByID(127, CL_Application.m_sLang)));
		pnlS.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		// The constructor calls displayAll, which uses m_controller.getSearchDlg(), so the
		// controller must already return the search dialog when this frame is built.
		displayAll();
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}
	
	public void displayAll() {
		m_alSondages = CL_Sondages.selectAll();
		// The array is sized to the record count, so an empty store gives a table with headers and
		// zero rows.
		m_sDatas = new String[m_alSondages.size()][2];
		for(int i=0;i<m_alSondages.size();i++) {
			m_sDatas[i][0] = m_alSondages.get(i).getWord();
			m_sDatas[i][1] = "" + m_alSondages.get(i).getCount();
		}
		// setDataVector makes the JTable rebuild its columns, so the preferred widths below must
		// be reapplied after every reload.
		m_modelSondages.setDataVector(m_sDatas, m_sColumns);
		TableColumnModel tcm = m_tableSondages.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setPreferredWidth(350);
		TableColumn tc1 = tcm.getColumn(1);
		tc1.setPreferredWidth(100);
		
		m_controller.getSearchDlg().refreshEmailSondages();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnNew) {
			// A fresh add dialog is created each time; because it is modal, setVisible blocks, and
			// the add dialog itself triggers displayAll after storing a record.
			final CL_AddSondageDialog addSondagesDlg = new CL_AddSondageDialog(m_controller);
			addSondagesDlg.setLocationRelativeTo(m_controller);
			addSondagesDlg.setVisible(true);
		} else if(e.getSource() == m_btnDelete) {
			// Nothing happens without a selection; under single selection, getSelectedRow gives
			// the one selected row, used as an index into m_alSondages.
			if(m_tableSondages.getSelectedRows().length>0) {
				CL_Sondages.deleteRecord(m_alSondages.get(m_tableSondages.getSelectedRow()));
				// The list is reloaded after the delete so the table rows and m_alSondages line up
				// with the store again.
				displayAll();
			}
		} else if(e.getSource() == m_btnCancel) {
			setVisible(false);
		}
	}
	
	/** Cette classe définit le Renderer pour la JTable. Il décore les
	 *  éléments de la JTable en fonction de la colonne et de la ligne. **/
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer() {
			// Opaque is required for a JLabel to paint the background colours set in the method
			// below.
			setOpaque(true);
		}

		/**
		 * A single label is reused for every cell, so each call sets its font and background
		 * again. Column 0 uses plain text and column 1 bold; even rows are light grey and odd rows
		 * white. A selected row is cyan whatever its position, so row 2 shows light grey when
		 * unselected and cyan when selected.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value != null)
				setText(value.toString());
			if(column == 0) this.setFont(FONT_ARIAL_PLAIN_16);
			if(column == 1) this.setFont(FONT_ARIAL_BOLD_16);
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
		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor() {
			setOpaque(true);
		}

		public void addCellEditorListener(CellEditorListener listener) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() {
			return null;
		}
		/**
		 * Returning false means the JTable never starts an edit, so clicks and typing leave cells
		 * unchanged, and the empty methods around this one are enough.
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
