/*
 * Swing internal frame that imports delimited text rows as data records, from one .csv/.tab file
 * or from every such file in a folder. The user picks a path and, for each of eleven sectors, a
 * 1-based column number. readOneLine previews the first data row by running extract for each
 * column number, and controlsForImport checks that preview before an import starts.
 * actionPerformed then saves the settings and starts threadInsertXMLaFile or
 * threadInsertXMLsomeFiles. These threads parse every line with extract, keep only rows whose
 * sector 9 column is non-empty, add them to a Document from CL_Datas and pass it to transformXml.
 * While they run, they share the separator, line counters and lot label with the dialog through
 * its fields, and disable the import and refresh buttons and the controller's work menus.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * The frame is its own ActionListener: every button is built with this as listener, and
 * actionPerformed tells them apart by comparing the event source.
 */
public class CL_DataImportDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -7679594664347986420L;

	// private attributes ******************************************************
	private CL_Controller m_controller = null;			// points to the controller
	/**
	 * Text has the form "> NNNN - lot", where NNNN is the zero-padded total line count from dl and
	 * lot is m_sLots, for example "> 0042 - 2/3".
	 */
	private JLabel m_lblCounter = null;					// displays the current import line number
	/**
	 * Disabled for typing; it is filled from the chooser in actionPerformed, and every check and
	 * import reads the path back from this field's text.
	 */
	private JTextField m_txtPath = null;				// displays the path
	private JRadioButton m_optCSV = null;				// CSV button
	private JRadioButton m_optTAB = null;				// TAB button
	private JComboBox m_cboGroups = null;				// group combo
	private JButton m_btnImport = null;					// import button
	private JButton m_btnCancel = null;					// cancel button
	private JButton m_btnRefresh = null;				// refresh button
	private JButton m_btnPath = null;					// select folder button
	private JButton m_btnCreateGroup = null;			// create group button
	private JCheckBox m_chkFirstLine = null;			// first line has to be skipped
	/**
	 * The eleven sector text fields are disabled and only show the first-row preview written by
	 * readOneLine; controlsForImport validates the text shown in m_txtSector9.
	 */
	private JTextField m_txtSector1 = null;				// sector 1 value (optional because a lot file)
	private JTextField m_txtSector2 = null;				// sector 2 value (optional because a lot file)
	private JTextField m_txtSector3 = null;				// sector 3 value (optional because a lot file)
	private JTextField m_txtSector4 = null;				// sector 4 value (optional because a lot file)
	private JTextField m_txtSector5 = null;				// sector 5 value (optional because a lot file)
	private JTextField m_txtSector6 = null;				// sector 6 value (optional because a lot file)
	private JTextField m_txtSector7 = null;				// sector 7 value (optional because a lot file)
	private JTextField m_txtSector8 = null;				// sector 8 value (optional because a lot file)
	private JTextField m_txtSector9 = null;				// sector 9 value (compulsary)
	private JTextField m_txtSector10 = null;			// sector 10 value (optional because a lot file)
	private JTextField m_txtSector11 = null;			// sector 11 value (optional because a lot file)
	/**
	 * Each Num field holds the 1-based column its sector is read from; an empty text or "0" makes
	 * extract return "", so that sector stays blank.
	 */
	private JTextField m_txtSector1Num = null;			// col nb for the sector 1
	private JTextField m_txtSector2Num = null;			// col nb for the sector 2
	private JTextField m_txtSector3Num = null;			// col nb for the sector 3
	private JTextField m_txtSector4Num = null;			// col nb for the sector 4
	private JTextField m_txtSector5Num = null;			// col nb for the sector 5
	private JTextField m_txtSector6Num = null;			// col nb for the sector 6
	private JTextField m_txtSector7Num = null;			// col nb for the sector 7
	private JTextField m_txtSector8Num = null;			// col nb for the sector 8
	private JTextField m_txtSector9Num = null;			// col nb for the sector 9
	private JTextField m_txtSector10Num = null;			// col nb for the sector 10
	private JTextField m_txtSector11Num = null;			// col nb for the sector 11
	/**
	 * Only the folder import writes this: it holds the current file name, which is also used as
	 * the group name for that file's records.
	 */
	private String m_sGroup = null;						// selected group for importation
	/**
	 * Set from the CSV/TAB radio by readOneLine and by both import threads before their first
	 * extract call, because extract splits on whatever this field holds.
	 */
	private String m_separator = null;					// separator used to extract information
	private ArrayList<CL_BeanGroup> m_alGroups = null;	// list of groups
	private String m_sLots = null;						// current file / number of files, e.g. "1/3"
	/**
	 * Count of rows accepted so far (sector 9 non-empty); it also offsets each record ID.
	 * actionPerformed resets it before validation, and the folder thread resets it again when it
	 * starts.
	 */
	private int m_iLinesImported = 0;
	/**
	 * Every data row read, accepted or not; a header line skipped through the checkbox is not
	 * counted.
	 */
	private int m_iLinesTotal = 0;

	// internal classes ********************************************************
	/**
	 * Thread for updating XML with text file.
	 */
	class threadInsertXMLaFile extends Thread
	{
		/**
		 * The single file this thread reads; actionPerformed has already checked that the path is
		 * a file.
		 */
		private File fFile = null;
		
		public threadInsertXMLaFile(File _fFile)
		{
			super();
			
			fFile = _fFile;
		}
		
		/**
		 * Reads fFile line by line on this worker thread, builds one record per accepted row and
		 * hands the whole Document to CL_Datas.transformXml. The counters are not reset here, so
		 * it relies on actionPerformed having zeroed them just before the thread starts.
		 */
		public void run()
		{
			// Disables import, refresh and the work menus so a second run cannot start during this
			// one; the finally block turns them back on even after a failure.
			m_btnImport.setEnabled(false);
			m_btnRefresh.setEnabled(false);
			m_controller.setWorkMenus(false);
			
			FileReader fr = null;
			BufferedReader in = null;
			String line = null;
			
			String sector1 	= null;
			String sector2	= null;
			String sector3	= null;
			String sector4	= null;
			String sector5	= null;
			String sector6	= null;
			String sector7	= null;
			String sector8	= null;
			String sector9	= null;
			String sector10	= null;
			String sector11	= null;
			
			try
			{
				// separator ---------------------------------------------------------------------
				if(m_optCSV.isSelected())
					m_separator = ";";
				else
					m_separator = "\t";
				
				// import ------------------------------------------------------------------------
				fr = new FileReader(fFile);				
				in = new BufferedReader(fr);
				
				// When the first-line checkbox is ticked, one line is read and discarded as a
				// header before the loop starts.
				if(m_chkFirstLine.isSelected()) line = in.readLine();
				
				// One Document serves the whole file, and the base ID is taken once. Record IDs
				// are iID plus the running accepted count: with nextID 100, the first accepted row
				// gets 100 and the second gets 101.
				Document doc = CL_Datas.importGetDoc();
				int iID = CL_Datas.nextID();
				
				// Each line is split again for every sector, using the current text of the Num
				// fields; a column beyond the line's end yields "".
				while((line = in.readLine()) != null)
				{
					sector1 	= extract(m_txtSector1Num.getText(), line);
					sector2		= extract(m_txtSector2Num.getText(), line);
					sector3		= extract(m_txtSector3Num.getText(), line);
					sector4		= extract(m_txtSector4Num.getText(), line);
					sector5		= extract(m_txtSector5Num.getText(), line);
					sector6		= extract(m_txtSector6Num.getText(), line);
					sector7		= extract(m_txtSector7Num.getText(), line);
					sector8		= extract(m_txtSector8Num.getText(), line);
					sector9		= extract(m_txtSector9Num.getText(), line);
					sector10	= extract(m_txtSector10Num.getText(), line);
					sector11	= extract(m_txtSector11Num.getText(), line);
					
					// insert data only if sector 9 have data -----------------------------------
					if(!sector9.equals(""))
					{
						// In single-file mode, the group name comes from the combo selection;
						// actionPerformed only starts this thread when the combo has at least one
						// item.
						CL_Datas.importToDoc(doc, new CL_BeanData(m_cboGroups.getSelectedItem().toString(), sector1, sector2, sector3, sector4, sector5, sector6, sector7, sector8, sector9, sector10, sector11), (iID+m_iLinesImported));
						m_iLinesImported++;
					}
					
					// The total counts rejected rows too. For example, 10 lines with 3 blank
					// sector 9 values give 7 imported out of 10.
					m_iLinesTotal++;
					m_lblCounter.setText("> "+dl(m_iLinesTotal)+" - "+m_sLots);
					
					// Here the shared status bar advances once per line read.
					CL_StatusBar.m_iCurrent++;
					CL_StatusBar.updateProgress();
				}
				
				// Reached only if every line was read without an exception; after a failure the
				// partly filled Document is not passed on.
				CL_Datas.transformXml(doc);
			}
			catch(Exception e)
			{
				// Any exception, including a NumberFormatException from a non-numeric column
				// number in extract, ends this file's import with a translated error naming the
				// file.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(157, CL_Application.m_sLang) + " (" + fFile.getName() + ")", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			}
			finally
			{
				// Each reader is closed separately and close errors are ignored, so the button and
				// menu state below is always restored.
				if(in != null)
				{
					try{ in.close();}
					catch(IOException e){;}
					in = null;
				}
				
				if(fr != null)
				{
					try{ fr.close();}
					catch(IOException e){;}					
					fr = null;
				}
				
				m_btnImport.setEnabled(true);
				m_btnRefresh.setEnabled(true);
				m_controller.setWorkMenus(true);
				// The summary "imported/total" is shown from the finally block, so it also appears
				// after an error, with the counts reached so far.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(82, CL_Application.m_sLang) + " " + m_iLinesImported + "/" + m_iLinesTotal, "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			}
		}   
	}
	
	/**
	 * Thread for updating XML with the text files of a folder.
	 */
	class threadInsertXMLsomeFiles extends Thread
	{
		/**
		 * Imports every visible .csv or .tab file directly inside the folder in m_txtPath; each
		 * file's records go into a group named after that file.
		 */
		public threadInsertXMLsomeFiles()
		{
			super();
		}
		
		/**
		 * Runs all files on one worker thread with a single pair of counters that accumulate
		 * across files. It refreshes the controller once at the end, after all files are done.
		 */
		public void run()
		{
			m_btnImport.setEnabled(false);
			m_btnRefresh.setEnabled(false);
			m_controller.setWorkMenus(false);
			
			// Counters are cumulative over all files, so the final summary covers the whole
			// folder.
			m_iLinesImported = 0;
			m_iLinesTotal = 0;
			
			FileReader fr = null;
			BufferedReader in = null;
			String line = null;
			
			String sector1 	= null;
			String sector2	= null;
			String sector3	= null;
			String sector4	= null;
			String sector5	= null;
			String sector6	= null;
			String sector7	= null;
			String sector8	= null;
			String sector9	= null;
			String sector10	= null;
			String sector11	= null;

			int iLot = 0;
			// The same filter is applied twice: first to count the files for the lot label and
			// progress maximum, then to import them. Both passes therefore agree on the count.
			File[] fFiles = new File(m_txtPath.getText()).listFiles();
			int iCount = 0;

			// A file qualifies when it exists, is a regular non-hidden file and its lower-cased
			// name ends in ".csv" or ".tab", so "DATA.CSV" counts and "notes.txt" does not.
			for(int j = 0; j < fFiles.length; j++)
				if(fFiles[j].exists() && fFiles[j].isFile() && (!(fFiles[j].isHidden())) &&
						(fFiles[j].getName().toLowerCase().endsWith(".csv") || fFiles[j].getName().toLowerCase().endsWith(".tab")))
					iCount++;
			
			// Resets the shared status bar to this job before use: current 0, one pass, and a
			// maximum equal to the number of qualifying files.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			
			CL_StatusBar.m_iMax = iCount;
			CL_StatusBar.updateProgress();
			
			for(int i = 0; i < fFiles.length; i++)
			{
				if(fFiles[i].exists() && fFiles[i].isFile() && (!(fFiles[i].isHidden())) &&
						(fFiles[i].getName().toLowerCase().endsWith(".csv") || fFiles[i].getName().toLowerCase().endsWith(".tab")))
				{
					// iLot is the 1-based position among qualifying files only, so with 3 matching
					// files among 10 entries the label shows "1/3", "2/3", "3/3".
					iLot++;
					// The full file name, extension included, becomes the group name, for example
					// "clients.csv".
					m_sGroup = fFiles[i].getName();
					m_sLots = iLot + "/" + iCount;
					
					m_lblCounter.setText("> "+dl(m_iLinesTotal)+" - "+m_sLots);
					
					// A missing group is created with the next group ID, and refresh() reloads the
					// combo so the new name can be selected in the next step.
					if(!CL_Groups.exists(m_sGroup))
					{
						CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), m_sGroup, false));
						refresh();
					}
					
					m_cboGroups.setSelectedItem(m_sGroup);
					
					try
					{
						// separator ---------------------------------------------------------------------
						if(m_optCSV.isSelected())
							m_separator = ";";
						else
							m_separator = "\t";
						
						// import ------------------------------------------------------------------------
						fr = new FileReader(fFiles[i]);				
						in = new BufferedReader(fr);
						
						// The header checkbox applies to every file in the folder, not only the
						// first one.
						if(m_chkFirstLine.isSelected()) line = in.readLine();
						
						// A new Document and base ID are taken for each file, while
						// m_iLinesImported keeps growing across files and is added to each file's
						// base ID.
						Document doc = CL_Datas.importGetDoc();
						int iID = CL_Datas.nextID();
						
						while((line = in.readLine()) != null)
						{
							sector1 	= extract(m_txtSector1Num.getText(), line);
							sector2		= extract(m_txtSector2Num.getText(), line);
							sector3		= extract(m_txtSector3Num.getText(), line);
							sector4		= extract(m_txtSector4Num.getText(), line);
							sector5		= extract(m_txtSector5Num.getText(), line);
							sector6		= extract(m_txtSector6Num.getText(), line);
							sector7		= extract(m_txtSector7Num.getText(), line);
							sector8		= extract(m_txtSector8Num.getText(), line);
							sector9		= extract(m_txtSector9Num.getText(), line);
							sector10	= extract(m_txtSector10Num.getText(), line);
							sector11	= extract(m_txtSector11Num.getText(), line);
							
							// insert data only if sector 9 have data -----------------------------------
							if(!sector9.equals(""))
							{
								// Uses the file-derived group name instead of the combo selection,
								// so the disabled combo has no effect on the stored group.
								CL_Datas.importToDoc(doc, new CL_BeanData(m_sGroup, sector1, sector2, sector3, sector4, sector5, sector6, sector7, sector8, sector9, sector10, sector11), (iID+m_iLinesImported));
								m_iLinesImported++;
							}
							
							m_iLinesTotal++;
							m_lblCounter.setText("> "+dl(m_iLinesTotal)+" - "+m_sLots);
						}
						
						CL_Datas.transformXml(doc);
					}
					catch(Exception e)
					{
						// A failing file shows an error naming it, and the loop then goes on with
						// the next file; records already counted from that file stay in the
						// totals.
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(157, CL_Application.m_sLang) + " (" + fFiles[i].getName() + ")", "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					finally
					{
						if(in != null)
						{
							try{ in.close();}
							catch(Exception e){;}
							in = null;
						}
						
						if(fr != null)
						{
							try{ fr.close();}
							catch(Exception e){;}
							fr = null;
						}
					}
					
					// la progression compte les fichiers, comme son maximum
					CL_StatusBar.m_iCurrent++;
					CL_StatusBar.updateProgress();
				}
			}
			
			// Runs once after all files so the rest of the application sees the new groups and
			// data.
			m_controller.refreshAllWithoutImport();
			
			m_btnImport.setEnabled(true);
			m_btnRefresh.setEnabled(true);
			m_controller.setWorkMenus(true);
			
			// Reports the totals summed over every file processed.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(82, CL_Application.m_sLang) + " " + m_iLinesImported + "/" + m_iLinesTotal, "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
		}   
	}
	
	// constructor *************************************************************
	/**
	 * Builds the importation dialog.
	 */
	public CL_DataImportDialog(CL_Controller _controller)
	{
		// Builds the form in a GridBagLayout (file type, path, group, the eleven sector rows,
		// header checkbox and counter), with the action buttons in the south panel. It then loads
		// the saved settings and leaves the frame hidden.
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		// The title takes translated text ID 11 and appends the accepted extensions.
		setTitle(CL_Translations.translateByID(11, CL_Application.m_sLang) + " (*.TAB, *.CSV)");
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastfaxer_ico.gif"));
		
		m_controller = _controller;
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		// All cells are left-aligned at their natural size and padded by 10 pixels in each
		// direction; the same settings are repeated for the sector sub-panel.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;
		c.ipady = 10;
		
		// file type --------------------------------------------------------------------------------
		JPanel pnlB1 = new JPanel();
		// CSV is preselected here, but restoreParameters later overrides the choice from the
		// stored PARACSV value.
		m_optCSV = CL_AWT.createRadio400(CL_Translations.translateByID(68, CL_Application.m_sLang) + " (*.CSV)", true);
		m_optTAB = CL_AWT.createRadio400(CL_Translations.translateByID(69, CL_Application.m_sLang) + " (*.TAB)", false);
		
		pnlB1.add(m_optTAB);
		
		pnlB1.add(m_optCSV);
		
		// The ButtonGroup makes the two radios mutually exclusive, so the threads only need to
		// test m_optCSV to pick the separator.
		ButtonGroup optGroup = new ButtonGroup();
		optGroup.add(m_optCSV);
		optGroup.add(m_optTAB);
		
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		pnlCenter.add(pnlB1, c);
		// path ----------------------------------------------------------------------------------
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		pnlCenter.add(CL_AWT.createLabel150(CL_Translations.translateByID(64, CL_Application.m_sLang)), c);
		
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 2;
		pnlCenter.add(m_txtPath = CL_AWT.createTextField575(), c);
		m_txtPath.setEnabled(false);

		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		pnlCenter.add(m_btnPath = CL_AWT.createButton120(this, CL_Translations.translateByID(65, CL_Application.m_sLang)), c);
		
		// espace ------------------------------------------------------------------------------
		c.gridx = 0;
		c.gridy = 2;
		
		pnlCenter.add(new JLabel(" "), c);
		
		// group -------------------------------------------------------------------------------
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add(CL_AWT.createLabel150(CL_Translations.translateByID(66, CL_Application.m_sLang)), c);
		
		JPanel pnlGroups = new JPanel();
		
		// The combo is filled only when the controller reports a connection; otherwise it stays
		// empty, and a single-file import is refused in actionPerformed.
		pnlGroups.add(m_cboGroups = CL_AWT.createCombo150());
		
		if(_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllForImport();
			
			for(int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}

		pnlGroups.add(m_btnCreateGroup = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 2;
		pnlCenter.add(pnlGroups, c);
		
		// field separator --------------------------------------------------------------------------
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		pnlCenter.add(new JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 5;
		pnlCenter.add(CL_AWT.createLabel150(CL_Translations.translateByID(70, CL_Application.m_sLang) + "    "), c);
		
		JPanel pnlB2 = new JPanel();
		pnlB2.setLayout(new GridBagLayout());
		
		GridBagConstraints cB2 = new GridBagConstraints();
		
		cB2.fill = GridBagConstraints.NONE;
		cB2.anchor = GridBagConstraints.WEST;
		cB2.ipadx = 10;
		cB2.ipady = 10;
		
		// sector 1
		cB2.gridx = 0;
		cB2.gridy = 0;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(34, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 0;
		
		// Each sector row is a translated label, a number field for the column and a disabled
		// preview field, placed in columns 0 to 2 of row n-1 of the sub-panel.
		m_txtSector1Num = CL_AWT.createDecimal25("0", "1");
		pnlB2.add(m_txtSector1Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 0;
		
		m_txtSector1 = CL_AWT.createTextField400();
		m_txtSector1.setEnabled(false);
		pnlB2.add(m_txtSector1, cB2);
		
		// sector 2
		cB2.gridx = 0;
		cB2.gridy = 1;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(36, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 1;
		
		m_txtSector2Num = CL_AWT.createDecimal25("0", "2");
		pnlB2.add(m_txtSector2Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 1;
		
		m_txtSector2 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector2, cB2);
		m_txtSector2.setEnabled(false);
		
		// sector 3
		cB2.gridx = 0;
		cB2.gridy = 2;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(35, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 2;
		
		m_txtSector3Num = CL_AWT.createDecimal25("0", "3");
		pnlB2.add(m_txtSector3Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 2;
		
		m_txtSector3 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector3, cB2);
		m_txtSector3.setEnabled(false);
		
		// sector 4
		cB2.gridx = 0;
		cB2.gridy = 3;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(37, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 3;
		
		m_txtSector4Num = CL_AWT.createDecimal25("0", "4");
		pnlB2.add(m_txtSector4Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 3;
		
		m_txtSector4 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector4, cB2);
		m_txtSector4.setEnabled(false);
		
		// sector 5
		cB2.gridx = 0;
		cB2.gridy = 4;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(38, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 4;
		
		m_txtSector5Num = CL_AWT.createDecimal25("0", "5");
		pnlB2.add(m_txtSector5Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 4;
		
		m_txtSector5 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector5, cB2);
		m_txtSector5.setEnabled(false);
		
		// sector 6
		cB2.gridx = 0;
		cB2.gridy = 5;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(39, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 5;
		
		m_txtSector6Num = CL_AWT.createDecimal25("0", "6");
		pnlB2.add(m_txtSector6Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 5;
		
		m_txtSector6 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector6, cB2);
		m_txtSector6.setEnabled(false);
		
		// sector 7
		cB2.gridx = 0;
		cB2.gridy = 6;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(41, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 6;
		
		m_txtSector7Num = CL_AWT.createDecimal25("0", "7");
		pnlB2.add(m_txtSector7Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 6;
		
		m_txtSector7 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector7, cB2);
		m_txtSector7.setEnabled(false);
		
		// sector 8
		cB2.gridx = 0;
		cB2.gridy = 7;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(55, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 7;
		
		m_txtSector8Num = CL_AWT.createDecimal25("0", "8");
		pnlB2.add(m_txtSector8Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 7;
		
		m_txtSector8 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector8, cB2);
		m_txtSector8.setEnabled(false);
		
		// sector 9
		cB2.gridx = 0;
		cB2.gridy = 8;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(42, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 8;
		
		m_txtSector9Num = CL_AWT.createDecimal25("0", "9");
		// Sector 9 is the one column an import needs, and orange marks it. The validation methods
		// reset it to orange and then turn it red on failure.
		m_txtSector9Num.setBackground(Color.ORANGE);
		pnlB2.add(m_txtSector9Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 8;
		
		m_txtSector9 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector9, cB2);
		m_txtSector9.setEnabled(false);
		m_txtSector9.setBackground(Color.ORANGE);
		
		// sector 10
		cB2.gridx = 0;
		cB2.gridy = 9;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(40, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 9;
		
		m_txtSector10Num = CL_AWT.createDecimal25("0", "10");
		pnlB2.add(m_txtSector10Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 9;
		
		m_txtSector10 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector10, cB2);
		m_txtSector10.setEnabled(false);
		
		// sector 11
		cB2.gridx = 0;
		cB2.gridy = 10;
		
		pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(43, CL_Application.m_sLang)), cB2);
		
		cB2.gridx = 1;
		cB2.gridy = 10;
		
		m_txtSector11Num = CL_AWT.createDecimal25("0", "11");
		pnlB2.add(m_txtSector11Num, cB2);
		
		cB2.gridx = 2;
		cB2.gridy = 10;
		
		m_txtSector11 = CL_AWT.createTextField400();
		pnlB2.add(m_txtSector11, cB2);
		m_txtSector11.setEnabled(false);
		
		c.gridx = 1;
		c.gridy = 5;
		
		pnlCenter.add(pnlB2, c);
		
		// first line
		c.gridx = 1;
		c.gridy = 7;
		
		pnlCenter.add(m_chkFirstLine = CL_AWT.createCheckBox300(CL_Translations.translateByID(73, CL_Application.m_sLang)), c);
		
		c.gridx = 2;
		c.gridy = 7;
		
		// The counter starts at "> 0000"; picking a path or refreshing adds the lot part.
		pnlCenter.add(m_lblCounter = CL_AWT.createLabel120("> 0000"), c);
		
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		JPanel pnlSouth = new JPanel();

		pnlSouth.add(m_btnRefresh = CL_AWT.createButton120(this, CL_Translations.translateByID(138, CL_Application.m_sLang)));
		pnlSouth.add(m_btnImport = CL_AWT.createButton120(this, CL_Translations.translateByID(67, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
		
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
	    
		// Must come after every Num field, radio and checkbox exists, because it writes stored
		// values straight into them.
		restoreParameters();
	    
	    pack();
	    setResizable(false);
	    // The frame is built hidden; the Cancel button hides it again rather than disposing it.
	    setVisible(false);
	}
	
	// actionPerformed *********************************************************
	/**
	 * This method is called when a button is clicked.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the event source; at most one branch runs per click.
		if(e.getSource() == m_btnCreateGroup) // create a group
		{
			// Group creation goes through the controller's add-group dialog, which is reset with
			// initialize before it is shown.
			m_controller.getAddGroupDialog().initialize();
			m_controller.getAddGroupDialog().setVisible(true);
		}
		else if(e.getSource() == m_btnPath) // reference folder
		{					
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();

			alFilters.add(new CL_Filter("csv", "CSV - " + CL_Translations.translateByID(68, CL_Application.m_sLang)));
			alFilters.add(new CL_Filter("tab", "TAB - " + CL_Translations.translateByID(69, CL_Application.m_sLang)));

			// The chooser accepts either a file or a directory, filters on csv/tab and opens at
			// the folder stored under IMPORTDIRECTORY.
			File dir = CL_OptionOpenPane.showOpenDialogFileOrDirectoryWithFilters(m_controller,
					new JFileChooser(), alFilters,
					CL_Translations.translateByID(11, CL_Application.m_sLang) + " (*.TAB, *.CSV)",
					CL_Translations.translateByID(57, CL_Application.m_sLang),
					new File(CL_Parameters.get("IMPORTDIRECTORY")));
			
			if(dir != null)
			{
				// The chosen path is stored at once, so the next chooser opens there even if no
				// import follows.
				CL_Parameters.set("IMPORTDIRECTORY", dir.getPath());
				m_txtPath.setText(dir.getPath());
				
				m_txtPath.setBackground(Color.WHITE);
				m_txtSector9.setBackground(Color.ORANGE);
				m_txtSector9Num.setBackground(Color.ORANGE);
				
				// Single file: the user picks the target group, so the combo and create-group
				// button are enabled, the lot is fixed at "1/1" and the file is previewed.
				if(dir.isFile())
				{
					m_cboGroups.setEnabled(true);
					m_btnCreateGroup.setEnabled(true);
					m_btnImport.setText(CL_Translations.translateByID(67, CL_Application.m_sLang));
					
					m_sLots = "1/1";
					m_lblCounter.setText("> 0000 - 1/1");
					
					readOneLine(dir);
				}
				else
				{
					// Directory: the qualifying files are counted with the same filter as the
					// folder thread, and the first one found is kept for the preview.
					int iValidFiles = 0;
					File fValidFile = null;
					
					File[] fFiles = new File(m_txtPath.getText()).listFiles();
					
					for(int j = 0; j < fFiles.length; j++)
					{
						if(fFiles[j].exists() && fFiles[j].isFile() && (!(fFiles[j].isHidden())) &&
								(fFiles[j].getName().toLowerCase().endsWith(".csv") || fFiles[j].getName().toLowerCase().endsWith(".tab")))
						{
							iValidFiles++;
							
							if(iValidFiles == 1) fValidFile = fFiles[j];
						}
					}
					
					// Group selection is disabled because each file gets its own group named after
					// it; the import button label gets translated text 90 appended to show folder
					// mode.
					m_cboGroups.setEnabled(false);
					m_btnCreateGroup.setEnabled(false);
					m_btnImport.setText(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(90, CL_Application.m_sLang) + ")");
					
					m_lblCounter.setText("> 0000 - 0/"+iValidFiles);
					
					if(iValidFiles > 0)
					{
						// Tries to select the group named after the previewed file, then previews
						// that file with the current column settings.
						m_cboGroups.setSelectedItem(fValidFile.getName());
						readOneLine(fValidFile);
					}
				}
			}
		}
		else if(e.getSource() == m_btnRefresh) // refresh the preview
		{					
			// Refresh repeats the path branch on the typed path after controlsForRefresh, so
			// changes to column numbers, separator or header skip show up in the preview.
			if(controlsForRefresh())
			{
				File fFile = new File(m_txtPath.getText());
				
				if(fFile.isFile())
				{
					m_cboGroups.setEnabled(true);
					m_btnCreateGroup.setEnabled(true);
					m_btnImport.setText(CL_Translations.translateByID(67, CL_Application.m_sLang));
					
					m_sLots = "1/1";
					m_lblCounter.setText("> 0000 - 1/1");
					
					readOneLine(fFile);
				}
				else
				{
					int iValidFiles = 0;
					File fValidFile = null;
					
					File[] fFiles = new File(m_txtPath.getText()).listFiles();
					
					for(int j = 0; j < fFiles.length; j++)
					{
						if(fFiles[j].exists() && fFiles[j].isFile() && (!(fFiles[j].isHidden())) &&
								(fFiles[j].getName().toLowerCase().endsWith(".csv") || fFiles[j].getName().toLowerCase().endsWith(".tab")))
						{
							iValidFiles++;
							
							if(iValidFiles == 1) fValidFile = fFiles[j];
						}
					}
					
					m_cboGroups.setEnabled(false);
					m_btnCreateGroup.setEnabled(false);
					m_btnImport.setText(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(90, CL_Application.m_sLang) + ")");
					
					m_lblCounter.setText("> 0000 - 0/"+iValidFiles);
					
					if(iValidFiles > 0)
					{
						m_cboGroups.setSelectedItem(fValidFile.getName());
						readOneLine(fValidFile);
					}
				}
			}
		}
		else if(e.getSource() == m_btnImport) // import
		{
			// Counters are zeroed before validation; threadInsertXMLaFile depends on this because
			// it does not reset them itself.
			m_iLinesImported = 0;
			m_iLinesTotal = 0;
			
			if(controlsForImport())
			{
				// The settings are saved only after validation passes, and before the thread
				// starts, so the next dialog restores the ones that were used.
				saveParameters();
				
				// A directory starts the folder thread; anything else must be an existing file and
				// needs at least one group in the combo.
				if(new File(m_txtPath.getText()).isDirectory())
				{
					try
					{
						(new threadInsertXMLsomeFiles()).start();
					}
					catch(Exception e1)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					// An empty combo (for example, when not connected) blocks the single-file
					// import and shows translated message 103 instead.
					if(m_cboGroups.getItemCount() > 0)
					{
						
						if(new File(m_txtPath.getText()).isFile())
						{
							try
							{
								(new threadInsertXMLaFile(new File(m_txtPath.getText()))).start();
							}
							catch(Exception e1)
							{
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
					else
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(103, CL_Application.m_sLang), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if(e.getSource() == m_btnCancel) // cancel
			setVisible(false);
	}
	
	// methodes of reading and importing ****************************************
	/**
	 * Reads the first data line of the file into the sector fields.
	 */
	public void readOneLine(File _fFile)
	{
		// Previews only the first data row after the optional header; an empty file leaves the
		// preview fields as they were.
		FileReader fr = null;
		BufferedReader in = null;
		String line = null;
		
		try
		{
			// separator ---------------------------------------------------------------------
			if(m_optCSV.isSelected())
				m_separator = ";";
			else
				m_separator = "\t";
			
			// import ------------------------------------------------------------------------
			fr = new FileReader(_fFile);				
			in = new BufferedReader(fr);
			
			// The header rule here matches the import threads, so the preview shows the same row
			// the import would read first.
			if(m_chkFirstLine.isSelected()) line = in.readLine();
			if((line = in.readLine()) != null)
			{
				// The previewed sector 9 text is what controlsForImport checks, so the validation
				// applies to this first row only, not to every row of the file.
				m_txtSector1.setText(extract(m_txtSector1Num.getText(), line));
				m_txtSector2.setText(extract(m_txtSector2Num.getText(), line));
				m_txtSector3.setText(extract(m_txtSector3Num.getText(), line));
				m_txtSector4.setText(extract(m_txtSector4Num.getText(), line));
				m_txtSector5.setText(extract(m_txtSector5Num.getText(), line));
				m_txtSector6.setText(extract(m_txtSector6Num.getText(), line));
				m_txtSector7.setText(extract(m_txtSector7Num.getText(), line));
				m_txtSector8.setText(extract(m_txtSector8Num.getText(), line));
				m_txtSector9.setText(extract(m_txtSector9Num.getText(), line));
				m_txtSector10.setText(extract(m_txtSector10Num.getText(), line));
				m_txtSector11.setText(extract(m_txtSector11Num.getText(), line));
			}
		}
		catch(IOException e1)
		{
			// Only IOException is handled here; other exceptions raised while splitting, such as
			// from a non-numeric column number, reach the caller.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(157, CL_Application.m_sLang) + " (" + _fFile.getName() + ")", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if(in != null)
			{
				try{ in.close();}
				catch(Exception e){;}
				in = null;
			}
			
			if(fr != null)
			{
				try{ fr.close();}
				catch(Exception e){;}
				fr = null;
			}
		}
	}

	// methods of checks *****************************************************
	private boolean controlsForRefresh()
	{
		// Checks every rule instead of stopping at the first failure, so all bad fields are marked
		// red in one pass. Colors are reset first so marks from an earlier check are cleared.
		boolean ok = true;
		
		m_txtSector9.setBackground(Color.ORANGE);
		m_txtSector9Num.setBackground(Color.ORANGE);
		
		m_txtPath.setBackground(Color.WHITE);
		if(m_txtPath.getText().equals(""))
		{
			m_txtPath.setBackground(Color.RED);
			ok = false;
		}
		else if(!new File(m_txtPath.getText()).exists())
		{
			m_txtPath.setBackground(Color.RED);
			ok = false;
		}

		// A sector 9 column of "0" means no column was chosen; every other sector may stay at "0".
		if(m_txtSector9Num.getText().equals("0"))
		{
			m_txtSector9Num.setBackground(Color.RED);
			ok = false;
		}
			
		return ok;
	}
	
	private boolean controlsForImport()
	{
		// Same rules as controlsForRefresh, plus a check of the previewed sector 9 value once a
		// column is set.
		boolean ok = true;
		
		m_txtSector9Num.setBackground(Color.ORANGE);		
		m_txtSector9.setBackground(Color.ORANGE);
		
		m_txtPath.setBackground(Color.WHITE);
		if(m_txtPath.getText().equals(""))
		{
			m_txtPath.setBackground(Color.RED);
			ok = false;
		}
		else if(!new File(m_txtPath.getText()).exists())
		{
			m_txtPath.setBackground(Color.RED);
			ok = false;
		}

		if(m_txtSector9Num.getText().equals("0"))
		{
			m_txtSector9Num.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// Runs only when a column is chosen, and validates the preview text with
			// CL_Validate.isFaxValid; a stale or empty preview can make this fail.
			if(!CL_Validate.isFaxValid(m_txtSector9.getText()))
			{
				ok = false;
				m_txtSector9.setBackground(Color.RED);
			}
		}
		
		return ok;
	}

	// pads the line number with zeros to four digits
	private String dl(int _l)
	{
		// Zero-pads to four digits: 7 gives "0007", 42 gives "0042", 999 gives "0999", and 12345
		// is returned unchanged as "12345".
		if(_l < 10) return "000"+_l;
		else if(_l < 100) return "00"+_l;
		else if(_l < 1000) return "0"+_l;
		else return ""+_l;
	}
	
	/**
	 * Extracts data from a line.
	 * @param String Sector number.
	 * @param String Line read.
	 */
	private String extract(String _strSector, String _strLine)
	{
		// Returns the column at the given 1-based position by dropping one separator-terminated
		// column per step, then cutting at the next separator. It reads m_separator, so that field
		// must already be set.
		String line = _strLine;
		
		// An empty or "0" column number returns "" without looking at the line; any other text
		// must parse as an integer.
		if(_strSector.equals("") || _strSector.equals("0")) return("");
		
		// With separator ";" and line "a;b;c": column 2 drops "a;" leaving "b;c" and returns "b".
		// Column 4 drops "a;" and "b;", then finds no separator in "c" and returns "".
		for(int i = 1; i < Integer.parseInt(_strSector); i++)
		{
			// ligne trop courte : la colonne n'existe pas
			if(line.indexOf(m_separator) == -1) return("");
			line = line.substring(line.indexOf(m_separator)+1, line.length());
		}
		
		// The last column has no separator after it, so the rest of the line is returned whole:
		// column 3 of "a;b;c" is "c".
		if(line.indexOf(m_separator) == -1) return(line.substring(0, line.length()));
		return(line.substring(0, line.indexOf(m_separator)));
	}
	
	/**
	 * Restores all parameters.
	 */
	private void restoreParameters()
	{
		// Reads the same keys that saveParameters writes: PARA1 to PARA11 for the column numbers,
		// plus PARACSV and PARAFIRST.
		m_txtSector1Num.setText(CL_Parameters.get("PARA1"));
		m_txtSector2Num.setText(CL_Parameters.get("PARA2"));
		m_txtSector3Num.setText(CL_Parameters.get("PARA3"));
		m_txtSector4Num.setText(CL_Parameters.get("PARA4"));
		m_txtSector5Num.setText(CL_Parameters.get("PARA5"));
		m_txtSector6Num.setText(CL_Parameters.get("PARA6"));
		m_txtSector7Num.setText(CL_Parameters.get("PARA7"));
		m_txtSector8Num.setText(CL_Parameters.get("PARA8"));
		m_txtSector9Num.setText(CL_Parameters.get("PARA9"));
		m_txtSector10Num.setText(CL_Parameters.get("PARA10"));
		m_txtSector11Num.setText(CL_Parameters.get("PARA11"));
		
		// Boolean.parseBoolean is true only for "true" in any case, so a missing or other PARACSV
		// value selects TAB.
		m_optCSV.setSelected(Boolean.parseBoolean(CL_Parameters.get("PARACSV")));
		// deselecting a grouped radio is ignored, so the TAB choice has to be selected explicitly
		m_optTAB.setSelected(!Boolean.parseBoolean(CL_Parameters.get("PARACSV")));
		
		// A missing PARAFIRST leaves the header checkbox unticked.
		m_chkFirstLine.setSelected(Boolean.parseBoolean(CL_Parameters.get("PARAFIRST")));
	}	

	/**
	 * Saves all parameters.
	 */
	private void saveParameters()
	{
		// Stores the column numbers exactly as typed, so restoreParameters writes the same text
		// back.
		CL_Parameters.set("PARA1", m_txtSector1Num.getText());
		CL_Parameters.set("PARA2", m_txtSector2Num.getText());
		CL_Parameters.set("PARA3", m_txtSector3Num.getText());
		CL_Parameters.set("PARA4", m_txtSector4Num.getText());
		CL_Parameters.set("PARA5", m_txtSector5Num.getText());
		CL_Parameters.set("PARA6", m_txtSector6Num.getText());
		CL_Parameters.set("PARA7", m_txtSector7Num.getText());
		CL_Parameters.set("PARA8", m_txtSector8Num.getText());
		CL_Parameters.set("PARA9", m_txtSector9Num.getText());
		CL_Parameters.set("PARA10", m_txtSector10Num.getText());
		CL_Parameters.set("PARA11", m_txtSector11Num.getText());
		
		// Stored as "true" or "false", the form restoreParameters parses.
		CL_Parameters.set("PARACSV", ""+m_optCSV.isSelected());
		
		CL_Parameters.set("PARAFIRST", ""+m_chkFirstLine.isSelected());
	}
	
	public void refresh()
	{
		// Clears and refills the combo from CL_Groups; when not connected it stays empty. The
		// folder thread calls this after creating a group.
		m_cboGroups.removeAllItems();

		if(m_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllForImport();
			
			for(int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
			
			return;
		}
	}

	/**
	 * Resets all fields and the line counters.
	 */
	public void reset()
	{
		// Clears the previews and path, zeroes both counters and puts the group controls back in
		// single-file state; the counter label and m_sLots are left as they are.
		m_txtSector1.setText("");
		m_txtSector2.setText("");
		m_txtSector3.setText("");
		m_txtSector4.setText("");
		m_txtSector5.setText("");
		m_txtSector6.setText("");
		m_txtSector7.setText("");
		m_txtSector8.setText("");
		m_txtSector9.setText("");
		m_txtSector10.setText("");
		m_txtSector11.setText("");
		m_txtPath.setText("");
		
		m_iLinesImported = 0;
		m_iLinesTotal = 0;
		
		m_btnCreateGroup.setEnabled(true);
		m_cboGroups.setEnabled(true);
	}
}
