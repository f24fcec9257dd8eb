/*
 * Sends one stored fax, chosen in a combo, to a list of recipients through the fax4j library. The
 * combo is filled from CL_Faxs.selectAll() and m_alFaxs keeps the same order, so the combo's
 * selected index picks the bean; recipients arrive only through setDatas. Send validates with
 * controls() and starts sendThread, which submits one job per recipient and waits for a listener
 * callback to set the static ok. Each outcome is recorded with CL_Datas; the loop applies the
 * unlicensed limit and the error ceiling from the parameters dialog, then the recipient list is
 * cleared.
 */
package Mitemex;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Faxs;
import Application.Model.CL_Translations;

import Batch.CL_BatchMitemexDialog;

import Bean.CL_BeanData;
import Bean.CL_BeanFax;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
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
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.fax4j.FaxClient;
import org.fax4j.FaxClientActionEvent;
import org.fax4j.FaxClientActionEventListener;
import org.fax4j.FaxClientFactory;
import org.fax4j.FaxJob;

/**
 * 
 * Envoi immediat d'un fax aux destinataires choisis
 *
 */
public class CL_MitemexDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long	serialVersionUID	= 4620387105927714362L;
	
	private CL_Controller		m_controller		= null;
	
	/**
	 * Faxes in the same order as the combo entries; refresh() replaces both together, so an index
	 * valid in one is valid in the other.
	 */
	private ArrayList<CL_BeanFax>	m_alFaxs		= null;
	/**
	 * Recipients of the next send; null until setDatas is called and again after every completed
	 * run, which controls() treats as no recipients.
	 */
	private ArrayList<CL_BeanData>	m_alDatas		= null;
	
	private JComboBox				m_cboFaxs		= null;
	
	private JLabel					m_lbl1			= null;
	
	private JLabel					m_lblFax		= null;
	private JLabel					m_lblDatas		= null;
	
	private JButton					m_btnDatas		= null;
	private JButton					m_btnCancel		= null;
	private JButton					m_btnSend		= null;
	
	/**
	 * Remaining send allowance when unlicensed: loaded from CL_Registry.getLimit() at the start of
	 * a run, lowered by one per successful fax and stored back at the end.
	 */
	private int						m_iLimit		= 0;
	
	/**
	 * 
	 * fax4j
	 */
	private static int		ok			= -1;
	
	public CL_MitemexDialog(CL_Controller _controller)
	{
		super();
		
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(19, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastfaxer_ico.gif"));
		
		m_controller = _controller;
		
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
		
		// FAX
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(m_lblFax = CL_AWT.createLabel400(CL_Translations.translateByID(63, CL_Application.m_sLang)), c);
		
		m_cboFaxs = CL_AWT.createCombo400();
		
		// refresh() needs m_cboFaxs, so it runs right after the combo is created; it loads the
		// faxes without any connection check.
		refresh();
		
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(m_cboFaxs, c);
		
		// SEPARATOR
		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add(new JLabel(" "), c);
		
		// RECIPIENTS
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add(m_lblDatas = CL_AWT.createLabel400(CL_Translations.translateByID(81, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add(m_btnDatas = CL_AWT.createButton400(this, CL_Translations.translateByID(57, CL_Application.m_sLang)), c);
		
		// NUMBER OF SELECTED RECIPIENTS
		c.gridx = 0;
		c.gridy = 5;
		// Counter label, rewritten by setDatas and set back to 0 after each run.
		pnlCenter.add(m_lbl1 = CL_AWT.createLabel400B("0 "+CL_Translations.translateByID(4, CL_Application.m_sLang)), c);
		
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		/**
		 * 
		 * SOUTH
		 */
		JPanel pnlSouth = new JPanel();
		
		pnlSouth.add(m_btnSend = CL_AWT.createButton120(this, CL_Translations.translateByID(19, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		pack();
		
		setResizable(false);
		setVisible(false);
	}
	
	/**
	 * Sets both labels back to blue, then turns each failing one red, so every missing input shows
	 * at once instead of only the first. Example: with no faxes and no recipients both labels turn
	 * red and false is returned.
	 */
	private boolean controls()
	{
		boolean ok = true;
		
		m_lblDatas.setForeground(Color.BLUE);
		m_lblFax.setForeground(Color.BLUE);
		
		if(m_cboFaxs.getItemCount() == 0)
		{
			m_lblFax.setForeground(Color.RED);
			
			ok = false;
		}
		
		if(m_alDatas == null || m_alDatas.size() == 0)
		{
			m_lblDatas.setForeground(Color.RED);
			
			ok = false;
		}
		
		return(ok);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_btnDatas)
		{
			// A new assistant is built on each click and placed relative to the controller window.
			CL_MitemexAssistantDialog assistantDlg = new CL_MitemexAssistantDialog(m_controller);
			assistantDlg.setLocationRelativeTo(m_controller);
			assistantDlg.setVisible(true);
		}
		else if(e.getSource() == m_btnCancel)
		{
			setVisible(false);
		}
		else if(e.getSource() == m_btnSend)
		{
			// If controls() fails nothing is sent; the red labels are the only feedback.
			if(controls())
			{
				new sendThread().start();
			}
		}
	}
	
	public void setDatas(ArrayList<CL_BeanData> _al)
	{
		// Copies the list, so later changes to the caller's list do not change the recipients; _al
		// must not be null.
		m_alDatas = new ArrayList<CL_BeanData>(_al);
		
		m_lbl1.setText(m_alDatas.size()+" "+CL_Translations.translateByID(4, CL_Application.m_sLang));
	}
	
	public void refresh()
	{
		// Clearing before reloading keeps the combo and m_alFaxs in step.
		m_cboFaxs.removeAllItems();
		
		m_alFaxs = CL_Faxs.selectAll();
		
		for(int i=0; i<m_alFaxs.size(); i++)
		{
			m_cboFaxs.addItem(m_alFaxs.get(i).getSubject());
		}
	}
	
	/**
	 * Fills the !!...!! placeholders of a text with fields of the recipient at index _iValue;
	 * String.replace changes every occurrence. A placeholder whose field is null stays in the text
	 * as is. Example: "Bonjour !!PRENOM!!" with a first name of X gives "Bonjour X", but with a
	 * null first name it stays unchanged.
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
	
	/**
	 * Runs the whole batch off the event thread; during the run the dialog is hidden and Send is
	 * disabled, and it reads the dialog's fields directly.
	 */
	class sendThread extends Thread
	{
		public void run()
		{
			m_controller.getMitemexDlg().setVisible(false);
			m_btnSend.setEnabled(false);
			m_controller.setWorkMenus(false);
			
			// controls() has already ensured the combo has at least one entry, so the selected
			// index points into m_alFaxs.
			CL_BeanFax	bf			= m_alFaxs.get(m_cboFaxs.getSelectedIndex());
			int			iEnvoyes	= 0;
			int			iErrors		= 0;
			boolean		isRunning	= true;
			
			/**
			 * 
			 * LIMIT
			 */
			if(!CL_RegistryUser.isLicenceOK)
			{
				// An unlicensed run starts from the stored limit; with 0 or less left, nothing is
				// sent and the controls are restored before returning.
				m_iLimit = CL_Registry.getLimit();
				
				if(m_iLimit <= 0)
				{
					m_btnSend.setEnabled(true);
					m_controller.setWorkMenus(true);
					
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(220, CL_Application.m_sLang)+" ("+m_iLimit+")"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
					
					return;
				}
			}
			
			// Create a new FaxClient
			FaxClient faxClient = null;
			
			try
			{
				// If the client cannot be created no recipient is touched: the exception message
				// is shown and the controls are restored.
				faxClient = FaxClientFactory.createFaxClient();
				
				/**
				 * 
				 * listen to the occurrence of FaxActionEvent.
				 */
				faxClient.addFaxClientActionEventListener(new FaxClientActionEventListener()
				{
					// Each callback stores a code in the static ok, shared by every instance,
					// which the send loop polls; only 0 counts as a success below.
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
			}
			catch(Exception e)
			{
				m_btnSend.setEnabled(true);
				m_controller.setWorkMenus(true);
				
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				
				return;
			}
			
			/**
			 * 
			 * LOOP OVER DATA
			 */
			for(int i=0; isRunning && i<m_alDatas.size(); i++)
			{
				// Recipient ID used for every flag update that follows.
				int iID = m_alDatas.get(i).getID();
				
				// Type 2: content is a file path
				if((bf.getType() == 2 && !new File(bf.getContent()).exists()) || !CL_Validate.isFaxValid(m_alDatas.get(i).getFax()))
				{
					// MARK AS ERROR
					CL_Datas.setERRORByID(iID, true);
					
					// A recipient rejected before submission (missing file for type 2, or an
					// invalid fax number) is flagged and not sent, but is not counted in iErrors,
					// so it neither stops the run nor uses up the limit.
					CL_Datas.setSENTByID(iID, false);
					
					continue;
				}
				
				try
				{
					// Create the FaxJob and specify the data file
					FaxJob faxJob = faxClient.createFaxJob();
					
					switch(bf.getType())
					{
						// Content is text
						case 0:
						{
							// The same temporary file is reused for each recipient, so it is
							// deleted and rewritten with this recipient's text before the job
							// points at it.
							if(new File(PATH_TEMP_TXT).exists())
							{
								new File(PATH_TEMP_TXT).delete();
							}
							
							// Placeholders are substituted first, then
							// CL_BatchMitemexDialog.addPubText is applied to the result.
							CL_File.writeToFile(CL_BatchMitemexDialog.addPubText(replaceSymbols(bf.getContent(), i)), new File(PATH_TEMP_TXT));
							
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
							
							CL_File.writeToFile(CL_BatchMitemexDialog.addPubHTML(replaceSymbols(bf.getContent(), i)), new File(PATH_TEMP_HTM));
							
							faxJob.setFile(new File(PATH_TEMP_HTM));
							
							break;
						}
						
						// Content is from a file
						case 2:
						{
							// A file is sent as it is; no placeholder substitution happens for
							// this type.
							faxJob.setFile(new File(bf.getContent()));
							
							break;
						}
					}
					
					// Priority follows the parameters dialog setting, read again for each job.
					if(m_controller.getParametersDlg().getPriorityFAX())
					{
						faxJob.setPriority(FaxJob.FaxJobPriority.HIGH_PRIORITY);
					}
					else
					{
						faxJob.setPriority(FaxJob.FaxJobPriority.MEDIUM_PRIORITY);
					}
					
					// Joins the sender name, with spaces turned into underscores, and a
					// yyyyMMddHHmmss timestamp; e.g. sender "Mon Bureau" gives FAX_Mon_Bureau_
					// followed by 14 timestamp digits.
					faxJob.setTargetName("FAX_"+m_controller.getParametersDlg().getFromFAX().replace(" ", "_")+"_"+CL_Dateformat.getyyyyMMddHHmmss().format(new Date()));
					faxJob.setTargetAddress(m_alDatas.get(i).getFax());
					
					faxJob.setSenderName(m_controller.getParametersDlg().getFromFAX());
					faxJob.setSenderFaxNumber(m_controller.getParametersDlg().getFromFAXNumber());
					faxJob.setSenderEmail(m_controller.getParametersDlg().getFromFAXEmail());
					
					// Reset just before submitting, so the wait below ends on this job's event and
					// not on a code left by the previous job.
					ok = -1; // NOT STARTED
					
					faxClient.submitFaxJob(faxJob);
					
					// Waiting to be sent
					while(ok == -1)
					{
						// Polls every 250 ms until a listener callback changes ok; any code it
						// sets other than 0 then counts as a failure.
						try { Thread.sleep(250); } catch(InterruptedException e) {}
					}
				}
				catch(Exception e)
				{
					// Submission failed
					ok = 5;
				}
				
				// Example: codes 1 to 4, or 5 from an exception, all take the error branch, add
				// one to iErrors and leave the record marked not sent.
				if(ok == 0)
				{
					iEnvoyes++;
					
					// ERASE PREVIOUS ERROR
					CL_Datas.setERRORByID(iID, false);
				}
				else
				{
					iErrors++;
					
					// MARK AS ERROR
					CL_Datas.setERRORByID(iID, true);
				}
				
				// UPDATE SENT
				CL_Datas.setSENTByID(iID, (ok == 0 ? true : false));
				
				/**
				 * 
				 * LIMIT
				 */
				if(!CL_RegistryUser.isLicenceOK)
				{
					// Only successful sends use up the limit; once it reaches 0 the loop ends
					// after this recipient.
					if(ok == 0 && m_iLimit > 0)
					{
						m_iLimit--;
					}
					
					if(m_iLimit <= 0)
					{
						// Limit reached: stop
						isRunning = false;
					}
				}
				
				// Too many errors: stop
				if(m_controller.getParametersDlg().getErrors() != 0 && iErrors >= m_controller.getParametersDlg().getErrors())
				{
					// An error ceiling of 0 turns this check off; otherwise the run stops once
					// iErrors reaches it, e.g. a ceiling of 3 stops right after the third failure.
					isRunning = false;
				}
			}
			
			// Save the remaining limit
			if(!CL_RegistryUser.isLicenceOK)
			{
				// m_iLimit now holds the stored value minus the successful sends of this run.
				CL_Registry.setLimit(m_iLimit);
			}
			
			// The total is the full list size, including recipients not reached after a stop, so
			// the summary can read e.g. 7/10.
			int iTotal = m_alDatas.size();
			
			// Recipients are cleared after a send
			m_alDatas = null;
			
			m_lbl1.setText("0 "+CL_Translations.translateByID(4, CL_Application.m_sLang));
			
			m_btnSend.setEnabled(true);
			m_controller.setWorkMenus(true);
			
			CL_OptionPane.showMessageDialog(CL_Application.m_controller,
					CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)+" ("+iEnvoyes+"/"+iTotal+")"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			
			// Lets every view show the updated sent and error flags.
			m_controller.refreshAll();
		}
	}
}
