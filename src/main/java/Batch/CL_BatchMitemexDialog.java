/*
 * Schedules fax batches and sends them from a background thread. The dialog's Save button checks
 * the chosen fax subject, the group names passed in through setGroups and a date, then writes a
 * scheduler row, one scheduler-group row per group and a placeholder report row. batchThread polls
 * CL_Scheduler about once a minute and takes the first entry. It sends the linked fax to every
 * valid contact of each group through a fax4j FaxClient, then fills in the report and deletes the
 * schedule. The flag m_isBatchRunning, the static ok status code, m_alDatas and m_iLimit are
 * shared between the Swing thread, the worker loop and the fax listener callbacks.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Faxs;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanFax;
import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSchedulerGroup;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.fax4j.FaxClient;
import org.fax4j.FaxClientActionEvent;
import org.fax4j.FaxClientActionEventListener;
import org.fax4j.FaxClientFactory;
import org.fax4j.FaxJob;

/**
 * The frame is its own ActionListener: every button is built by CL_AWT with this as listener, and
 * actionPerformed tells them apart by event source.
 */
public class CL_BatchMitemexDialog extends JInternalFrame implements ListSelectionListener, ActionListener, CL_Constants
{
	private static final long	serialVersionUID	= -7679594664347986420L;
	
	/**
	 * Gives access to connection state, sending parameters and the delete, report and reception
	 * dialogs that are refreshed or polled here.
	 */
	private CL_Controller		m_controller		= null;
	
	/**
	 * Kept in the same order as the subject combo items, so the selected combo index picks the fax
	 * record when a schedule is saved.
	 */
	private ArrayList<CL_BeanFax>	m_alEmails		= null;
	/**
	 * Contacts of the group being sent; replaceSymbols reads it by message index, and the send
	 * loop clears it when a group ends.
	 */
	private ArrayList<CL_BeanData>	m_alDatas		= null;
	/**
	 * Null until setGroups is called and reset to null by initialize, so controls rejects a save
	 * until groups are chosen again.
	 */
	private ArrayList<String>		m_alGroups		= null;
	
	private JComboBox				m_cboObjets		= null;
	
	private JLabel					m_lbl1			= null;
	
	private JLabel					m_lblEmail		= null;
	private JLabel					m_lblDatas		= null;
	
	private JButton					m_btnDatas		= null;
	private JButton					m_btnCancel		= null;
	private JButton					m_btnSave		= null;
	
	private JFormattedTextField		m_txtDate		= null;
	
	/**
	 * Created once in the constructor and reused by every run to show "message/total -
	 * group/groups" progress.
	 */
	private CL_BatchPopupDialog		m_PopupDlg		= null;
	
	private JCheckBox				m_chkShutdown	= null;
	
	/**
	 * Written by the Swing thread through stopBatch and by the worker thread; clearing it ends the
	 * group and message loops and the idle wait within about a second.
	 */
	private boolean					m_isBatchRunning	= false;
	
	/**
	 * Faxes an unlicensed run may still send: loaded from CL_Registry when the thread starts,
	 * lowered per submitted fax, and written back after each group.
	 */
	private int						m_iLimit			= 0;
	
	/**
	 * 
	 * fax4j
	 */
	private static int		ok			= -1;
	
	public CL_BatchMitemexDialog(CL_Controller _controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(116, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastfaxer_ico.gif"));
		
		m_controller = _controller;
		
		m_PopupDlg = new CL_BatchPopupDialog(m_controller);
		
		/**
		 * 
		 * CENTER
		 */
		JPanel pnlCenter = new JPanel();
		
		pnlCenter.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		
		c.ipadx = 10;
		c.ipady = 10;
		
		// SUBJECT
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(m_lblEmail = CL_AWT.createLabel400(CL_Translations.translateByID(63, CL_Application.m_sLang)), c);
		
		// Initial subject list; refresh repeats this load after faxes change.
		m_alEmails = CL_Faxs.selectAll();
		
		m_cboObjets = CL_AWT.createCombo400();
		
		for(int i=0; i<m_alEmails.size(); i++)
		{
			m_cboObjets.addItem(m_alEmails.get(i).getSubject()+"");
		}
		
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(m_cboObjets, c);
		
		// SEPARATOR
		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add(new JLabel(" "), c);
		
		// GROUP NAME(S)
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add(m_lblDatas = CL_AWT.createLabel400(CL_Translations.translateByID(119, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add(m_btnDatas = CL_AWT.createButton400(this, CL_Translations.translateByID(57, CL_Application.m_sLang)), c);
		
		// NUMBER OF SELECTED GROUPS
		c.gridx = 0;
		c.gridy = 5;
		pnlCenter.add(m_lbl1 = CL_AWT.createLabel400B("0 "+CL_Translations.translateByID(72, CL_Application.m_sLang)), c);
		
		// SEPARATOR
		c.gridx = 0;
		c.gridy = 6;
		pnlCenter.add(new JLabel(" "), c);
		
		// DATE
		c.gridx = 0;
		c.gridy = 7;
		pnlCenter.add(CL_AWT.createLabel400(CL_Translations.translateByID(120, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 8;
		// The mask matches the day/month/year hour:minute pattern of getddMMyyyyHHmm, which
		// controls and the worker use to parse it.
		pnlCenter.add(m_txtDate = CL_AWT.createFormattedTextField170("##/##/#### ##:##"), c);
		// Prefilled with the current minute, which passes the format check unless a schedule
		// already uses that exact date.
		m_txtDate.setText(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
		
		// SEPARATOR
		c.gridx = 0;
		c.gridy = 9;
		pnlCenter.add(new JLabel(" "), c);
		
		// SHUTDOWN COMPUTER ?
		c.gridx = 0;
		c.gridy = 10;
		pnlCenter.add(m_chkShutdown = CL_AWT.createCheckBox300(CL_Translations.translateByID(124, CL_Application.m_sLang)), c);
		
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		/**
		 * 
		 * SOUTH
		 */
		JPanel pnlSouth = new JPanel();
		
		pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		pack();
		
		setResizable(false);
		setVisible(false);
	}
	
	/**
	 * Resets every marker, then checks each rule without stopping at the first failure, so all
	 * faulty fields turn red together and the result is false if any fails.
	 */
	private boolean controls()
	{
		boolean ok = true;
		
		m_txtDate.setBackground(Color.WHITE);
		
		m_lblDatas.setForeground(Color.BLUE);
		m_lblEmail.setForeground(Color.BLUE);
		
		if(m_cboObjets.getItemCount() == 0)
		{
			m_lblEmail.setForeground(Color.RED);
			
			ok = false;
		}
		
		// Null (no groups chosen yet) and an empty list are both rejected.
		if(m_alGroups != null)
		{
			if(m_alGroups.size() == 0)
			{
				m_lblDatas.setForeground(Color.RED);
				
				ok = false;
			}
		}
		else
		{
			m_lblDatas.setForeground(Color.RED);
			
			ok = false;
		}
		
		if(!CL_Date.isValid(m_txtDate.getText(), true, CL_Dateformat.getddMMyyyyHHmm()))
		{
			m_txtDate.setBackground(Color.RED);
			
			ok = false;
		}
		else
		{
			// A date already held by a schedule is refused, since reports are later matched and
			// deleted by date alone.
			if(CL_Scheduler.existsDate(m_txtDate.getText()))
			{
				m_txtDate.setBackground(Color.RED);
				
				ok = false;
			}
		}
		
		return(ok);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_btnDatas)
		{
			CL_BatchAssistantDialog assistantDlg = new CL_BatchAssistantDialog(m_controller);
			assistantDlg.setLocationRelativeTo(m_controller);
			assistantDlg.setVisible(true);
		}
		else if(e.getSource() == m_btnCancel)
		{
			setVisible(false);
		}
		else if(e.getSource() == m_btnSave)
		{
			if(controls())
			{
				// The next ID is read before addRecord and given to every group row below as its
				// scheduler index.
				int index = CL_Scheduler.nextID();
				
				CL_BeanScheduler bs = new CL_BeanScheduler();
				
				bs.setDate(m_txtDate.getText());
				// Valid only because controls required at least one combo item and m_alEmails
				// shares the combo's order.
				bs.setSchedulerMailIndex(m_alEmails.get(m_cboObjets.getSelectedIndex()).getID());
				bs.setShutdown(m_chkShutdown.isSelected());
				
				CL_Scheduler.addRecord(bs);
				
				for(int i=0; i<m_alGroups.size(); i++)
				{
					CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
					
					bsg.setGroupName(m_alGroups.get(i));
					bsg.setSchedulerIndex(index);
					
					CL_SchedulerGroup.addRecord(bsg);
				}
				
				// Placeholder report with status 0 and empty start and end dates; the worker later
				// updates it by date through updateRecordByDate, or deletes it by date.
				CL_BeanReport br = new CL_BeanReport();
				
				br.setDate(m_txtDate.getText());
				
				br.setStartDate("");
				br.setEndDate("");
				
				br.setEEnv(0);
				br.setETot(0);
				
				br.setStatus(0);
				
				CL_Reports.addRecord(br);
				
				setVisible(false);
				
				// Refresh
				m_controller.getBatchDeleteDlg().refresh();
				// Refreshes the other dialogs so the new schedule and its pending report show at
				// once.
				m_controller.getBatchReportDlg().displayAll();
			}
		}
	}
	
	/**
	 * Present only to satisfy ListSelectionListener; no list here registers this frame.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
	}
	
	/**
	 * _value must not be null, because its size is read straight away for the count label.
	 */
	public void setGroups(ArrayList<String> _value)
	{
		m_alGroups = _value;
		
		m_lbl1.setText(m_alGroups.size()+" "+CL_Translations.translateByID(72, CL_Application.m_sLang));
	}
	
	/**
	 * Reloads fax subjects so the combo and m_alEmails stay index-aligned.
	 */
	public void refresh()
	{
		m_cboObjets.removeAllItems();
		
		m_alEmails = CL_Faxs.selectAll();
		
		for(int i=0; i<m_alEmails.size(); i++)
		{
			m_cboObjets.addItem(m_alEmails.get(i).getSubject());
		}
	}
	
	/**
	 * Fills the placeholder tags with fields of contact _iValue in m_alDatas. A tag whose field is
	 * null stays in the text unchanged. The reply-to tag is always replaced with the POP address
	 * from the parameters dialog.
	 */
	private String replaceSymbols(String _sText, int _iValue)
	{
		if(m_alDatas.get(_iValue).getSociety() != null)
		{
			_sText = _sText.replace("!!SOCIETE!!", m_alDatas.get(_iValue).getSociety());
		}
		
		if(m_alDatas.get(_iValue).getFirstName() != null)
		{
			_sText = _sText.replace("!!PRENOM!!", m_alDatas.get(_iValue).getFirstName());
		}
		
		if(m_alDatas.get(_iValue).getLastName() != null)
		{
			_sText = _sText.replace("!!NOM!!", m_alDatas.get(_iValue).getLastName());
		}
		
		if(m_alDatas.get(_iValue).getAddress() != null)
		{
			_sText = _sText.replace("!!ADRESSE!!", m_alDatas.get(_iValue).getAddress());
		}
		
		if(m_alDatas.get(_iValue).getPostalCode() != null)
		{
			_sText = _sText.replace("!!CP!!", m_alDatas.get(_iValue).getPostalCode());
		}
		
		if(m_alDatas.get(_iValue).getTown() != null)
		{
			_sText = _sText.replace("!!VILLE!!", m_alDatas.get(_iValue).getTown());
		}
		
		if(m_alDatas.get(_iValue).getPhone() != null)
		{
			_sText = _sText.replace("!!TEL!!", m_alDatas.get(_iValue).getPhone());
		}
		
		if(m_alDatas.get(_iValue).getGsm() != null)
		{
			_sText = _sText.replace("!!GSM!!", m_alDatas.get(_iValue).getGsm());
		}
		
		if(m_alDatas.get(_iValue).getFax() != null)
		{
			_sText = _sText.replace("!!FAX!!", m_alDatas.get(_iValue).getFax());
		}
		
		if(m_alDatas.get(_iValue).getEmail() != null)
		{
			_sText = _sText.replace("!!EMAIL!!", m_alDatas.get(_iValue).getEmail());
		}
		
		if(m_alDatas.get(_iValue).getOther() != null)
		{
			_sText = _sText.replace("!!AUTRE!!", m_alDatas.get(_iValue).getOther());
		}
		
		// !!REPLYTO_EMAIL!!
		_sText = _sText.replace("!!REPLYTO_EMAIL!!", m_controller.getParametersDlg().getEmailPOP());
		
		return(_sText);
	}
	
	class batchThread extends Thread implements Runnable
	{
		/**
		 * Runs once per startBatch. It returns at once when the user is not connected, and
		 * otherwise keeps looping until m_isBatchRunning is cleared.
		 */
		public void run()
		{
			// Si non connecte (user / password)
			if(!m_controller.isConnected())
			{
				return;
			}
			
			// Controls
			m_isBatchRunning = true;
			
			m_controller.setMenuBatchEnabled();
			
			/**
			 * 
			 * LIMIT
			 */
			if(!CL_RegistryUser.isLicenceOK)
			{
				// Only unlicensed runs read the remaining limit; licensed runs leave m_iLimit as
				// it is and never check it.
				m_iLimit = CL_Registry.getLimit();
			}
			
			// With no sends left, the flag is cleared before the main loop, so the loop body never
			// runs and only the message is shown.
			if(!CL_RegistryUser.isLicenceOK && m_iLimit <= 0)
			{
				m_isBatchRunning = false;
				
				m_controller.setMenuBatchEnabled();
				
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(220, CL_Application.m_sLang)+" ("+m_iLimit+")"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			}
			
			/**
			 * 
			 * LOOP
			 */
			while(m_isBatchRunning)
			{
				/**
				 * 
				 * TAKE THE FIRST SCHEDULER
				 */
				ArrayList<CL_BeanScheduler> m_alScheduler = CL_Scheduler.selectByNow();
				
				// Only the first entry returned is handled per pass; any others wait for later
				// passes.
				if(m_alScheduler.size() > 0)
				{
					/**
					 * 
					 * SI MINUTE(S) DE RETARD ==> ASK
					 */
					Date	dNow = new Date();
					Date	dDate = null;
					
					// A date that fails to parse becomes the current time, giving a zero delay and
					// no prompt.
					try				{	dDate = CL_Dateformat.getddMMyyyyHHmm().parse(m_alScheduler.get(0).getDate());		}
					catch (ParseException e3)	{	dDate = new Date();	}
					
					// Delay in whole minutes, e.g. a schedule at 10:00 checked at 11:05 gives 65
					// and triggers the question.
					long lDiff = ((dNow.getTime() - dDate.getTime()) / 1000)/60;
					
					if(lDiff > 60)
					{
						// Answering "No" drops the late schedule and stops the batch
						if(JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(117, CL_Application.m_sLang)+" (" + lTos(dNow.getTime() - dDate.getTime())+")"), "FastFaxer", JOptionPane.YES_NO_OPTION))
						{
							// Removal order is groups, then the schedule, then its report (matched
							// by the schedule's date).
							CL_SchedulerGroup.deleteRecordsBySchedulerIndex(m_alScheduler.get(0).getID());
							CL_Scheduler.deleteRecordByID(m_alScheduler.get(0).getID());
							CL_Reports.deleteRecordByDate(m_alScheduler.get(0).getDate());
							
							m_isBatchRunning = false;
						}
					}
					
					if(m_isBatchRunning)
					{
						// Fax of the schedule
						CL_BeanFax bf = null;
						
						// Scans every fax and keeps the last one whose ID matches the schedule's
						// mail index.
						for(CL_BeanFax f : CL_Faxs.selectAll())
						{
							if(f.getID() == m_alScheduler.get(0).getSchedulerMailIndex())
							{
								bf = f;
							}
						}
						
						// Its fax was deleted: drop the schedule, its groups and its report, go on with the next one
						if(bf == null)
						{
							CL_SchedulerGroup.deleteRecordsBySchedulerIndex(m_alScheduler.get(0).getID());
							CL_Scheduler.deleteRecordByID(m_alScheduler.get(0).getID());
							CL_Reports.deleteRecordByDate(m_alScheduler.get(0).getDate());
							
							// Skips the 60-second wait, so the next schedule is read at once.
							continue;
						}
						
						// Refresh
						int				iEnvoyes		= 0;
						int				iTotal			= 0;
						CL_BeanReport	br				= new CL_BeanReport();
						
						br.setDate(m_alScheduler.get(0).getDate());
						
						// Start time carries seconds, unlike the schedule date used to find the
						// report.
						br.setStartDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
						
						// Set dialog popup
						m_PopupDlg.setVisible(true);
						m_PopupDlg.setText("0/0 - 0/0");
						
						/**
						 * 
						 * TAKE THE SELECTED GROUP(s)
						 */
						ArrayList<CL_BeanSchedulerGroup> m_alSchedulerGroup = CL_SchedulerGroup.selectBySchedulerIndex(m_alScheduler.get(0).getID());
						
						/**
						 * 
						 * LOOP OVER THE GROUP(s)
						 */
						for(int m_iGroup=0; m_iGroup<m_alSchedulerGroup.size(); m_iGroup++)
						{
							/**
							 * 
							 * LIMIT
							 */
							if(!CL_RegistryUser.isLicenceOK && m_iLimit <= 0)
							{
								m_isBatchRunning = false;
							}
							
							if(m_isBatchRunning)
							{
								/**
								 * 
								 * TAKE ALL THE VALID DATA OF THE GROUP
								 */
								m_alDatas = CL_Datas.selectAllValidRecordsByGroup(m_alSchedulerGroup.get(m_iGroup).getGroupName());
								
								/**
								 * 
								 * LOOP OVER DATA
								 */
								if(m_alDatas.size() > 0)
								{
									// Counts every contact of every non-empty group, sent or not,
									// so the report total exceeds the sent count whenever anything
									// fails.
									iTotal = m_alDatas.size() + iTotal;
									
									int iMessages	= 0;
									int iErrors		= 0;
									
									// Create a new FaxClient
									FaxClient faxClient = null;
									
									try
									{
										// One FaxClient per non-empty group; if it cannot be
										// built, the whole run stops.
										faxClient = FaxClientFactory.createFaxClient();
									}
									catch(Exception e)
									{
										m_isBatchRunning = false;
									}
									
									if(faxClient == null)
									{
										m_isBatchRunning = false;
									}
									
									if(m_isBatchRunning)
									{
										boolean isAlive = true;
										
										while(isAlive && m_isBatchRunning)
										{
											// E.g. the third contact of 40 in the first of two
											// groups shows "3/40 - 1/2".
											m_PopupDlg.setText((iMessages+1)+"/"+m_alDatas.size()+" - "+(m_iGroup+1)+"/"+m_alSchedulerGroup.size());
											
											// Type 2: content is a file path
											if(bf.getType() == 2 &&
												(!new File(bf.getContent()).exists()))
											{
												// MARK AS ERROR
												CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), true);
												
												// These pre-send failures mark the contact but do
												// not raise iErrors, so they never reach the error
												// threshold.
												CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), false);
											}
											else if(!CL_Validate.isFaxValid(m_alDatas.get(iMessages).getFax()))
											{
												// MARK AS ERROR
												CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), true);
												
												CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), false);
											}
											else
											{
												try
												{
													// Create the FaxJob and specify the data file
													FaxJob faxJob = faxClient.createFaxJob();
													
													// ADD THE TAG
													switch(bf.getType())
													{
														// Content is text
														case 0:
														{
															// The shared temporary file is removed first so each
															// contact's text is written fresh.
															if(new File(PATH_TEMP_TXT).exists())
															{
																new File(PATH_TEMP_TXT).delete();
															}
															
															// Placeholders are replaced first, then the
															// unlicensed footer is appended.
															CL_File.writeToFile(addPubText(replaceSymbols(bf.getContent(), iMessages)), new File(PATH_TEMP_TXT));
															
															faxJob.setFile(new File(PATH_TEMP_TXT));
															
															break;
														}
														
														// Content is html
														case 1:
														{
															if(new File(PATH_TEMP_HTM).exists())
															{
																new File(PATH_TEMP_HTM).delete();
															}
															
															CL_File.writeToFile(addPubHTML(replaceSymbols(bf.getContent(), iMessages)), new File(PATH_TEMP_HTM));
															
															faxJob.setFile(new File(PATH_TEMP_HTM));
															
															break;
														}
														
														// Content is from a file
														case 2:
														{
															faxJob.setFile(new File(bf.getContent()));
															
															break;
														}
													}
													
													// Priority follows the parameters checkbox: high
													// when set, medium otherwise.
													if(m_controller.getParametersDlg().getPriorityFAX())
													{
														faxJob.setPriority(FaxJob.FaxJobPriority.HIGH_PRIORITY);
													}
													else
													{
														faxJob.setPriority(FaxJob.FaxJobPriority.MEDIUM_PRIORITY);
													}
													
													// Job name is "FAX_", then the sender name with
													// spaces turned to underscores, then a
													// yyyyMMddHHmmss timestamp.
													faxJob.setTargetName("FAX_"+m_controller.getParametersDlg().getFromFAX().replace(" ", "_")+"_"+CL_Dateformat.getyyyyMMddHHmmss().format(new Date()));
													faxJob.setTargetAddress(m_alDatas.get(iMessages).getFax());
													
													faxJob.setSenderName(m_controller.getParametersDlg().getFromFAX());
													faxJob.setSenderFaxNumber(m_controller.getParametersDlg().getFromFAXNumber());
													faxJob.setSenderEmail(m_controller.getParametersDlg().getFromFAXEmail());
													
													/**
													 * 
													 * listen to the occurrence of FaxActionEvent.
													 */
													ok = -1; // NOT STARTED
													
													// Each callback overwrites the static ok code; the
													// polling loop below only waits for it to leave -1.
													faxClient.addFaxClientActionEventListener(new FaxClientActionEventListener()
													{
														public void faxJobSubmitted(FaxClientActionEvent e)
														{
															ok = 0; // FAX JOB SUBMITTED
														}
														
														public void faxJobCancelled(FaxClientActionEvent e)
														{
															ok = 1; // FAX JOB CANCELLED
														}
														
														public void faxJobCreated(FaxClientActionEvent e)
														{
															ok = 2; // FAX JOB CREATED
														}
														
														public void faxJobResumed(FaxClientActionEvent e)
														{
															ok = 3; // FAX JOB RESUMED
														}
														
														public void faxJobSuspended(FaxClientActionEvent e)
														{
															ok = 4; // FAX JOB SUSPENDED
														}
													});
													
													faxClient.submitFaxJob(faxJob);
													
													// Waiting to be sent
													while(ok == -1)
													{
														// Polls every 250 ms until a fax4j event sets ok;
														// only code 0 (submitted) counts as success.
														try { Thread.sleep(250); } catch(InterruptedException e) {}
													}
													
													// A success also clears any error flag left on the
													// contact by an earlier run.
													if(ok == 0)
													{
														iEnvoyes++;
														
														// ERASE PREVIOUS ERROR
														CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), false);
													}
													else
													{
														iErrors++;
													}
													
													// UPDATE SENT
													CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), (ok == 0 ? true : false));
													
													/**
													 * 
													 * LIMIT
													 */
													if(!CL_RegistryUser.isLicenceOK)
													{
														// Only a submitted fax uses up the limit, and the
														// count never goes below zero.
														if(ok == 0 && m_iLimit > 0)
														{
															m_iLimit--;
														}
														
														if(m_iLimit > 0)
														{
															// Last record: stop
															if(iMessages >= (m_alDatas.size()-1))
															{
																isAlive = false;
																
																// Clearing the list marks the group as finished for
																// the shared end-of-list check below.
																m_alDatas.clear();
															}
														}
														else
														{
															// Limit reached: stop
															m_isBatchRunning = false;
															
															// When the limit hits zero the whole run stops, not
															// only this group.
															m_alDatas.clear();
														}
													}
												}
												catch(Exception e)
												{
													iErrors++;
													
													// MARK AS ERROR
													CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), true);
													
													// UPDATE SENT
													CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), false);
												}
											}
										
											// Last record: stop
											if(iMessages >= (m_alDatas.size()-1))
											{
												// Ends the group after its last contact;
												// m_alDatas.size() has to be read before the clear.
												isAlive = false;
												
												m_alDatas.clear();
											}
											
											// Zero errors allowed means no threshold. Otherwise,
											// with a threshold of 3, the third counted error stops
											// the run because 3 < 3 is false.
											if(iErrors < m_controller.getParametersDlg().getErrors() || m_controller.getParametersDlg().getErrors() == 0)
											{
											}
											else
											{
												m_isBatchRunning = false;
												
												m_alDatas.clear();
											}
	
											// Advances to the next contact; the index restarts at
											// zero with each group.
											iMessages++;
										}
										
										// Save the remaining limit
										if(!CL_RegistryUser.isLicenceOK)
										{
											// Persists the remaining limit after each group, so a
											// stop or shutdown keeps the count.
											CL_Registry.setLimit(m_iLimit);
										}
									}
								}
							}
						}
						
						// Erase dialog popup
						m_PopupDlg.setVisible(false);
						
						// Report
						br.setEndDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
						// Status 1 when every counted contact was sent, 2 otherwise; groups with
						// no valid contacts give 0 of 0 and thus status 1.
						br.setEEnv(iEnvoyes);
						br.setETot(iTotal);
						
						if(iEnvoyes == iTotal)
						{
							br.setStatus(1);
						}
						else
						{
							br.setStatus(2);
						}
						
						// Overwrites the placeholder report saved with the same date.
						CL_Reports.updateRecordByDate(br);
						
						// Refresh
						m_controller.getBatchReportDlg().displayAll();
						
						// Cas ou le BATCH n'est pas encore ferme
						if(m_isBatchRunning)
						{
							// DELETE SCHEDULE AND GROUPS
							CL_SchedulerGroup.deleteRecordsBySchedulerIndex(m_alScheduler.get(0).getID());
							
							// Runs only while the batch is still active, so a schedule whose run
							// was stopped stays stored.
							CL_Scheduler.deleteRecordByID(m_alScheduler.get(0).getID());
							
							// Refresh
							m_controller.getBatchDeleteDlg().refresh();
							
							// Before shutting down, waits in one-second steps until the reception
							// dialog reports it has stopped.
							if(m_alScheduler.get(0).getShutdown())
							{
								// WAIT FOR RECEPTION
								while(m_controller.getReceptionDlg().isRunning())
								{
									try { Thread.sleep(1000); } catch (InterruptedException e1) {}
									
									Thread.yield();
								}
								
								CL_OS.shutdown();
							}
						}
					}
				}
				
				// Idle wait of up to 60 seconds between passes, checking the flag each second so
				// stopBatch ends it within about a second.
				int t = 60; while(t > 0 && m_isBatchRunning) { try { Thread.sleep(1000); } catch(InterruptedException e) {} t--; }
			}
			
			// Updates the batch menu once the loop has exited.
			m_controller.setMenuBatchEnabled();
			
			// STOP
			m_isBatchRunning = false;
		}
	}
	
	/**
	 * Only clears the flag; the worker notices it at its next check, after any fax in progress.
	 */
	public void stopBatch()
	{
		m_isBatchRunning = false;
	}
	
	/**
	 * A new worker starts only while the flag is false.
	 */
	public void startBatch()
	{
		if(!m_isBatchRunning)
		{
			new batchThread().start();
		}
	}
	
	/**
	 * Licensed users get the text unchanged; otherwise a fixed footer line is appended after a
	 * blank line.
	 */
	public static String addPubText(String _sText)
	{
		if(CL_RegistryUser.isLicenceOK)
		{
			return(_sText);
		}
		else
		{
			return(_sText+"\n\n"+"Cette t\u00e9l\u00e9copie a \u00e9t\u00e9 envoy\u00e9e avec le logiciel FastFaxer : https://www.vendor.example/");
		}
	}
	
	/**
	 * Same as addPubText but separates the footer with HTML line breaks for HTML content.
	 */
	public static String addPubHTML(String _sText)
	{
		if(CL_RegistryUser.isLicenceOK)
		{
			return(_sText);
		}
		else
		{
			return(_sText+"<BR/><BR/>"+"Cette t\u00e9l\u00e9copie a \u00e9t\u00e9 envoy\u00e9e avec le logiciel FastFaxer : https://www.vendor.example/");
		}
	}
	
	/**
	 * Prepares the dialog for a new schedule: reloads subjects and forgets any previously chosen
	 * groups.
	 */
	public void initialize()
	{
		refresh();
		
		m_alGroups = null;
		
		m_lbl1.setText("0 "+CL_Translations.translateByID(72, CL_Application.m_sLang));
	}
	
	// Milliseconds to HH:mm:ss
	private String lTos(long _l)
	{
		// E.g. 3,900,000 ms gives h=1, m=65-60=5, s=3900-300-3600=0, so "01:05:00"; hours are not
		// capped at 24.
		long h	= ((_l / 1000) / 60) / 60;
		long m	= (((_l / 1000) / 60) - (h*60));
		long s	= (_l / 1000) - (60*m) - (h*60*60);
		
		return(addZero(h)+":"+addZero(m)+":"+addZero(s));
	}
	
	private String addZero(long _l)
	{
		// Pads single digits, e.g. 5 becomes "05"; larger values such as 125 stay "125".
		if(_l < 10)
		{
			return("0"+_l);
		}
		else
		{
			return(""+_l);
		}
	}
	
	/**
	 * Read by other dialogs; reflects the flag that the worker thread sets and clears.
	 */
	public boolean isBatchRunning()
	{
		return(m_isBatchRunning);
	}
}
