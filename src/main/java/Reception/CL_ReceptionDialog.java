/*
 * Polls a mailbox over POP3, POP3S, IMAP or IMAPS, either once on demand or repeatedly on a timer,
 * and turns incoming messages into contact updates or into rows for manual handling. The reception
 * thread handles each unread message in one of two ways. It consumes the message at once when its
 * subject asks for a stop or matches a poll word, or it saves it as an .eml file under Emails/
 * plus a CL_EmailsRecepted record. displayMessages then acts on every listed record according to
 * the state the popup menu gave it, and rebuilds the table. Table rows, renderers, editors and
 * menu actions all index the shared list m_arlEmailsRecepted, and volatile flags coordinate the
 * thread with the buttons.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Counters;
import Application.Model.CL_Datas;
import Application.Model.CL_EmailsRecepted;
import Application.Model.CL_Logs;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanEmailRecepted;
import Bean.CL_BeanLog;
import Bean.CL_BeanSondage;

import Constants.CL_Constants;

import Email.CL_Email;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_Dateformat;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.FlagTerm;
import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Internal frame with two tabs: the received-mail table with its progress bars and counter labels,
 * and a log table. The frame is its own ActionListener for every button and plain menu item, and
 * actionPerformed dispatches by event source.
 */
public class CL_ReceptionDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 5988398561124503343L;
	
	/**
	 * Supplies the connection state, the reception parameters (server, port, account, password,
	 * frequency) and the other dialogs that are refreshed after a pass.
	 */
	private CL_Controller        m_controller      = null ;
	/**
	 * Reference to the frame itself, used by the anonymous listeners below to reach its size and
	 * visibility.
	 */
	private CL_ReceptionDialog   m_this            = null ;
	/**
	 * Last display dialog opened by a double click; getEmailDlg hands it out, and it stays null
	 * until the first double click.
	 */
	private CL_EmailDisplayDialog mailDlg           = null ;
	
	/**
	 * Subject filter: both table builders keep only records whose lower-cased subject contains
	 * this lower-cased text.
	 */
	private JTextField           m_txtFiltre       = null ;
	private JButton              m_btnFiltreV      = null ;
	private JButton              m_btnFiltreX      = null ;
	private JButton              m_btnRAZ          = null ;
	private JButton              m_btnCancel       = null ;
	private JButton              m_btnManualReception  = null ; 
	private JButton              m_btnDeleteAllLogs= null ;
	/**
	 * Labels showing counters 1 and 6, each prefixed by m_sText1 or m_sText6 and rewritten
	 * whenever the counters change.
	 */
	private JLabel               m_iblMessage1     = null ;
	private JLabel               m_iblMessage6     = null ;
	private String               m_sText1          = null ;
	private String               m_sText6          = null ;
	
	/**
	 * True while a reception thread is looping; receptionStop clears it, so the thread ends after
	 * its current pass or within a second of its wait.
	 */
	private volatile boolean     m_isAlive         = false ;
	/**
	 * True only during a mail pass (connect, fetch, save, table refresh), not during the
	 * countdown; delete-all and receptionStop check it before acting.
	 */
	private volatile boolean     m_isRunning       = false ;
	private JTable               m_table           = null ;
	private DefaultTableModel    m_model           = null ;
	private JScrollPane          m_scroll          = null ;
	/**
	 * True in single-pass manual mode and false once receptionStart has switched to timed mode; it
	 * decides whether the thread loops and whether the manual button is re-enabled.
	 */
	private volatile boolean     m_isManualReceptionEnabled = true ;
	/**
	 * Seven headers matching the seven cells built per row (from, subject, date, size, icon, type,
	 * EFS); only the first three carry translated text.
	 */
	private final Object[]       m_sColumns        = new Object[]{ CL_Translations.translateByID( 201, CL_Application.m_sLang ),
	                		                                       CL_Translations.translateByID( 59, CL_Application.m_sLang ),
	                		                                       CL_Translations.translateByID( 87, CL_Application.m_sLang ),
	                		                                       "",
	                		                                       "",
	                		                                       "",
	                		                                       "" } ;
	/**
	 * Cell data of the last table build, one row of seven values per listed record.
	 */
	private Object[][]           m_oDatas          = null ;
	/**
	 * Progress of the current pass: 0 to 60 while connecting and searching, then one step per
	 * message.
	 */
	private JProgressBar         m_pb              = null ;
	/**
	 * Countdown to the next timed pass, shown as mm:ss text and as a bar falling from 100.
	 */
	private JProgressBar         m_pbReception     = null ;
	/**
	 * Running totals mirrored into counters 1 and 6. They are reloaded from CL_Counters at the
	 * start of each run and each displayMessages, incremented per handled message, and then
	 * written back.
	 */
	private int                  m_iStop           = 0 ;
	private int                  m_iSondages       = 0 ;
	
	private JPopupMenu           m_PopupMenu       = null ;
	private JMenuItem            m_mnuSetOK         = null ;
	private JMenuItem            m_mnuSetStop      = null ;
	private JMenuItem            m_mnuSondages     = null ;
	private JMenuItem            m_mnuRefresh      = null ;
	private JMenuItem            m_mnuDeleteRow    = null ;
	private JMenuItem            m_mnuDeleteAllRows= null ;
	private JScrollPane          m_scrLog          = null ;
	private JTable               m_LogTable        = null ;
	private DefaultTableModel    m_LogModel        = null ;
	/**
	 * Records currently shown, in table row order: row i of m_table is element i here, since this
	 * table has no row sorter. Renderers, editors and menu actions depend on that alignment, so
	 * this list must always be rebuilt together with the table model.
	 */
	private ArrayList<CL_BeanEmailRecepted>        m_arlEmailsRecepted = new ArrayList<CL_BeanEmailRecepted>() ;
	
	
	/**
	 * Builds both tabs, lists stored records without processing them, and starts timed reception
	 * at once when connected and the reception parameter is on. The frame stays hidden until the
	 * caller shows it.
	 */
	public CL_ReceptionDialog( CL_Controller _controller )
	{	
		setFont( FONT_ARIAL_PLAIN_13 ) ;
		setTitle( CL_Translations.translateByID( 123, CL_Application.m_sLang ) ) ;
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastfaxer_ico.gif" ) ) ;
		
		m_controller = _controller ;
		m_this = this ;
		
		//############################################################################################################
		//# RESIZE MANAGEMENT
		//############################################################################################################
		m_this.addComponentListener( new ComponentListener()
		{
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			// Keeps the mail table 40 px narrower and 250 px shorter than the frame, leaving room
			// for the filter bar, progress bars and counters; a 1000 x 800 frame gives a 960 x 550
			// scroll pane.
			public void componentResized(ComponentEvent e) 
			{
				m_scroll.setPreferredSize( new Dimension( m_this.getWidth()-40, m_this.getHeight()-250 ) ) ;
				m_scroll.revalidate() ;
			}
			public void componentShown(ComponentEvent e) {}
		} );
		
		//############################################################################################################
		//# POPUPMENU
		//############################################################################################################
		m_PopupMenu = new JPopupMenu() ;
		// The OK, stop and delete items only write a state onto the selected records; the real
		// data changes happen later in displayMessages. The poll submenu is filled again on every
		// right-click.
		m_PopupMenu.add( m_mnuSetOK = CL_AWT.createMenuItem( this, "OK" ) ) ;
		m_PopupMenu.add( m_mnuSetStop = CL_AWT.createMenuItem( this, CL_Translations.translateByID(133, CL_Application.m_sLang) ) ) ;
		m_PopupMenu.add( m_mnuSondages = CL_AWT.createMenuB( CL_Translations.translateByID( 213, CL_Application.m_sLang ) ) ) ;
		m_PopupMenu.addSeparator() ;
		m_PopupMenu.add( m_mnuRefresh = CL_AWT.createMenuItem( this, CL_Translations.translateByID(138, CL_Application.m_sLang) ) ) ;
		m_PopupMenu.addSeparator() ;
		m_PopupMenu.add( m_mnuDeleteRow = CL_AWT.createMenuItem( this, CL_Translations.translateByID(62, CL_Application.m_sLang) ) ) ;
		m_PopupMenu.add( m_mnuDeleteAllRows = CL_AWT.createMenuItem( this, CL_Translations.translateByID(128, CL_Application.m_sLang) ) ) ;
		
		m_mnuSetOK.setIcon(     new ImageIcon( CL_Path.getDefault() + "images/ok.png" ) ) ; 
		m_mnuSetStop.setIcon(           new ImageIcon( CL_Path.getDefault() + "images/stopabo.png" ) ) ; 
		m_mnuRefresh.setIcon(         new ImageIcon( CL_Path.getDefault() + "images/refresh.png" ) ) ; 
		m_mnuDeleteRow.setIcon(         new ImageIcon( CL_Path.getDefault() + "images/suppress.png" ) ) ;
		m_mnuDeleteAllRows.setIcon( new ImageIcon( CL_Path.getDefault() + "images/suppress.png" ) ) ;
		
		//############################################################################################################
		//## NORTH
		//############################################################################################################
		JPanel pnlNorth = new JPanel() ;
		pnlNorth.setLayout( new FlowLayout() ) ;
		pnlNorth.add( CL_AWT.createLabel120( CL_Translations.translateByID(160, CL_Application.m_sLang) + " (*#*)" ) ) ;
		
		// Filter text box; the V button applies it and the X button clears it, and both rebuild
		// the table without processing records.
		m_txtFiltre = CL_AWT.createTextField120() ;
		m_txtFiltre.setBackground( Color.ORANGE ) ;
		pnlNorth.add( m_txtFiltre ) ;
		pnlNorth.add( m_btnFiltreV = CL_AWT.createButton40( this, "V" ) ) ;
		pnlNorth.add( m_btnFiltreX = CL_AWT.createButton40( this, "X" ) ) ;
		pnlNorth.add( CL_AWT.createLabelB( "                 " ) ) ;
		
		pnlNorth.add( m_btnManualReception = CL_AWT.createButton120( this, CL_Translations.translateByID(122, CL_Application.m_sLang) ) ) ;
		// Resets every stored counter after a confirmation dialog.
		pnlNorth.add( m_btnRAZ = CL_AWT.createButton120( this, "0000" ) ) ;
		pnlNorth.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 74, CL_Application.m_sLang ) ) ) ;
		
		getContentPane().add( pnlNorth, BorderLayout.NORTH ) ;
		
		//############################################################################################################
		//## CENTER
		//############################################################################################################
		JPanel pnlC1 = new JPanel() ;
		pnlC1.setLayout( new GridBagLayout() ) ;
		
		GridBagConstraints c1 = new GridBagConstraints() ;
		c1.fill = GridBagConstraints.NONE  ;
		c1.anchor = GridBagConstraints.WEST ;
		c1.ipadx = 10 ;
		c1.ipady = 10 ;
		
		// Plain model whose columns are replaced on each table rebuild by setDataVector.
		m_model = new DefaultTableModel() ;
		
		m_table = new JTable( m_model ) ;
		m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF ) ;
		m_table.setRowHeight( 25 ) ;
		m_table.setFont( FONT_ARIAL_PLAIN_13 ) ;
		m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ) ;
		m_table.setGridColor( Color.white ) ;
		
		// These defaults cover columns 0 to 3, because columns 4 to 6 get their own renderer and
		// editor after each rebuild. The default editor refuses editing, so those first four
		// columns are read-only.
		m_table.setDefaultRenderer( Object.class, new AttributiveCellRenderer() ) ;
		m_table.setDefaultEditor( Object.class, new AttributiveCellEditor() ) ;
		
		m_table.addMouseListener( new MouseListener()
		{
			private Point m_pntStart = null ;
			
			public void mouseClicked(MouseEvent e) 
			{
				// A double click opens the saved .eml file of the clicked row. The row index goes
				// straight into m_arlEmailsRecepted, which relies on the row/list alignment.
				if( e.getClickCount() == 2 )
				{
					JTable aTable = (JTable)e.getSource() ;
					int iRow = aTable.rowAtPoint( e.getPoint() ) ;
					
					if( m_arlEmailsRecepted.size() > 0 )
					{
						mailDlg = new CL_EmailDisplayDialog( m_controller, m_arlEmailsRecepted.get(iRow).getFilename() ) ;
						mailDlg.setLocationRelativeTo( m_controller ) ;
						mailDlg.setVisible( true ) ;
					}
				}
			}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			// Stores the press point; the popup is later shown there rather than at the release
			// point.
			public void mousePressed(MouseEvent e) { m_pntStart = e.getPoint() ; }
			public void mouseReleased(MouseEvent e) 
			{
				// The popup appears only on a popup-trigger release, with at least one row
				// selected and the pointer over a row.
				if( m_table.getSelectedRowCount() > 0 && e.isPopupTrigger() )
				{
					// Rebuilds the poll submenu from the current CL_Sondages list each time, so
					// poll words added since the last right-click show up.
					m_mnuSondages.removeAll() ;
					
					/* On rafraichi le menu des mots semi-auto */
					JMenuItem item = null ;
					ArrayList<CL_BeanSondage> arlSondages = CL_Sondages.selectAll() ;
					for( int i=0; i<arlSondages.size(); i++ )
					{
						m_mnuSondages.add( item = new JMenuItem( arlSondages.get(i).getWord() ) ) ;
						// Copied into a final local so each item's listener keeps the ID of its
						// own poll word.
						final int iID = arlSondages.get(i).getID();
			
						item.setFont( FONT_ARIAL_PLAIN_13 ) ;
						item.setIcon( new ImageIcon( CL_Path.getDefault() + "images/!.png" ) ) ;
						
						item.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								if( m_table.getSelectedRowCount() > 0 )
								{
									int[] indexes = m_table.getSelectedRows() ;
									for(int i=0; i<indexes.length; i++)
									{
										// State 6 plus the poll ID marks the row as a poll answer.
										// The next displayMessages credits that poll once the
										// row's address is known.
										m_arlEmailsRecepted.get( indexes[i] ).setState( 6 ) ;
										m_arlEmailsRecepted.get( indexes[i] ).setSondageID( iID ) ;
										CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get( indexes[i] ) ) ;
									}
								}
								// Repaints so the renderers show the new state colour, orange for
								// state 6.
								m_model.fireTableDataChanged() ;
							}
						} );
					}
					
					int iRow = m_table.rowAtPoint( e.getPoint() ) ;
					if( iRow >= 0 )
					{
						m_PopupMenu.show( (Component)e.getSource(), m_pntStart.x, m_pntStart.y ) ;
					}
				}
			}
		});
	
		c1.gridx = 0 ;
		c1.gridy = 0 ;
		c1.gridwidth = 6 ;
		m_scroll = new JScrollPane( m_table ) ;
		m_scroll.setPreferredSize( new Dimension( 900, 440 ) ) ;
		pnlC1.add( m_scroll, c1 ) ;
		
		/* Barre de progression */
		c1.gridx = 0 ;
		c1.gridy = 1 ;
		c1.gridwidth = 4 ;
		pnlC1.add( m_pb = new JProgressBar( JProgressBar.HORIZONTAL, 0, 100 ), c1 ) ;
		m_pb.setPreferredSize( new Dimension( 600, 23 ) ) ;
		m_pb.setStringPainted( true ) ;
		m_pb.setString( ">>>> " + CL_Translations.translateByID( 20, CL_Application.m_sLang ) + " >>>> " + CL_Translations.translateByID( 125, CL_Application.m_sLang ) ) ;
		
		/* Barre de progression */
		c1.gridx = 4 ;
		c1.gridy = 1 ;
		c1.gridwidth = 2 ;
		pnlC1.add( m_pbReception = new JProgressBar( JProgressBar.HORIZONTAL, 0, 100 ), c1 ) ;
		m_pbReception.setPreferredSize( new Dimension( 300, 23 ) ) ;
		m_pbReception.setStringPainted( true ) ;
		// Shows the full wait before the first timed pass: the frequency in minutes times 60000
		// ms, so a frequency of 5 gives 300000 ms, shown as 05:00.
		m_pbReception.setString( lTos( m_controller.getParametersDlg().getFrequence()*60000 ) ) ;
		m_pbReception.setValue( 0 ) ;
		
		/* Labels en Stop et Sondages */
		m_sText1 = CL_Translations.translateByID( 133, CL_Application.m_sLang ) ; 
		m_sText6 = CL_Translations.translateByID( 213, CL_Application.m_sLang ) ; 
		
		c1.gridx = 0 ;
		c1.gridy = 2 ;
		pnlC1.add( m_iblMessage1 = CL_AWT.createLabel300( m_sText1 + " : 0" ), c1 ) ;
		
		c1.gridx = 0 ;
		c1.gridy = 3 ;
		pnlC1.add( m_iblMessage6 = CL_AWT.createLabel300( m_sText6 + " : 0" ), c1 ) ;
		
		//##################################################################################################################
		//## CENTER 2 -> ONGLET LOGS
		//##################################################################################################################
		JPanel pnlC2 = new JPanel() ;
		pnlC2.setLayout( new GridBagLayout() ) ;
		
		GridBagConstraints c2 = new GridBagConstraints() ;
		c2.fill = GridBagConstraints.NONE  ;
		c2.anchor = GridBagConstraints.WEST ;
		c2.ipadx = 10 ;
		c2.ipady = 10 ;
		
		// Log model that allows editing only in column 0.
		m_LogModel = new myTableModel() ;
		
		m_LogTable = new JTable( m_LogModel ) ;
		m_LogTable.setShowGrid( false ) ;
		m_LogTable.setRowHeight( 25 ) ;
		m_LogTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF ) ;
		m_LogTable.setFont( FONT_ARIAL_BOLD_13 ) ;
		// Columns 0 and 1 keep load order; only columns 2 and 3 can be sorted by a header click.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>( m_LogTable.getModel() )
		{
			public boolean isSortable(int column)
			{
			   if( column < 2 ) return false ;
			   return true ;
			}
		} ;
		m_LogTable.setRowSorter( sorter ) ;
		m_LogTable.getTableHeader().setReorderingAllowed( true ) ;
	
		m_scrLog = new JScrollPane( m_LogTable ) ;
		m_scrLog.setPreferredSize( new Dimension( 900, 420 ) ) ;
		
		c2.gridx = 0 ;
		c2.gridy = 0 ;
		pnlC2.add( m_scrLog, c2 ) ;
		
		c2.gridx = 0 ;
		c2.gridy = 1 ;
		c2.anchor = GridBagConstraints.CENTER ;
		pnlC2.add( m_btnDeleteAllLogs = CL_AWT.createButton300( this, CL_Translations.translateByID(235, CL_Application.m_sLang) ), c2 ) ;
	
		//############################################################################################################
		//# TABS
		//############################################################################################################
	    JTabbedPane tab = new JTabbedPane() ;
	    tab.setFont( FONT_ARIAL_BOLD_13 ) ;
	    tab.add( pnlC1, CL_Translations.translateByID(122, CL_Application.m_sLang) ) ;
	    tab.add( pnlC2, CL_Translations.translateByID(234, CL_Application.m_sLang) ) ;
	    
		getContentPane().add( tab, BorderLayout.CENTER ) ;
		
		
		pack() ;
		setResizable(true) ;
		
		// Starts hidden; the owner shows it when needed.
		m_this.setVisible( false ) ;
		
		// The counters are read from storage, so the labels show totals kept from earlier
		// sessions.
		m_iblMessage1.setText( m_sText1 + " : " + CL_Counters.selectByID( 1 ) ) ;
		m_iblMessage6.setText( m_sText6 + " : " + CL_Counters.selectByID( 6 ) ) ;
		// Lists stored records without acting on their states; processing waits for a refresh or
		// for the end of a reception pass.
		displayMessagesWithoutExecute() ;
		
		/* On grise le Bouton "Reception" si pas connecte a la base */
		m_btnManualReception.setEnabled( m_controller.isConnected() ) ;
		
		// Timed reception starts on its own only when a connection exists and the reception option
		// is on.
		if( m_controller.isConnected() && m_controller.getParametersDlg().getReception() )
		{
			receptionStart() ;
		}
	}
	/**
	 * Log-table model; column 0 is the only editable column, and all the others are read-only.
	 */
	class myTableModel extends DefaultTableModel 
	{
		private static final long serialVersionUID = 8978872185985240302L;
		public boolean isCellEditable( int row, int column )
		{
			if( column > 0 ) return false ;
			
			return true ;
		}
	}
	
	/**
	 * Log-table renderer: alternating light gray and white backgrounds by row index, with no
	 * selection highlight.
	 */
	class AttributiveCellRenderer2 extends JLabel implements TableCellRenderer
	{
		private static final long serialVersionUID = -6021478807915090L;

		public AttributiveCellRenderer2() 
		{
			setOpaque(true) ;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{	
			if( (row%2) == 0 )
			{
				setBackground( new Color( 224, 224, 224 ) ) ;
			}
			else
			{
				setBackground( Color.WHITE ) ;
			}
			
			setFont( FONT_ARIAL_PLAIN_13 );
			if( value != null ) setText( value.toString() );
			return this;
		}
	}

	/**
	 * Reloads every log from CL_Logs into a four-column table: a '>' marker, the date, the action
	 * and the text. The array grows by one row per log, and iLine tracks the row being filled. An
	 * empty log store yields an empty table with its headers.
	 */
	public void displayLogsAll()
	{
		int iLine = 0 ;
		Object[][] objDatas = new String[ 0 ][ 4 ] ;
		ArrayList<CL_BeanLog> alLogs = CL_Logs.selectAll() ;
		for( int i = 0 ; i < alLogs.size() ; i ++ )
		{
			objDatas = CL_Array.arrayExpand( objDatas ) ;
			objDatas[iLine][ 0 ] = ">" ;
			objDatas[iLine][ 1 ] = alLogs.get( i ).getDate() ;
			objDatas[iLine][ 2 ] = alLogs.get( i ).getAction() ;
			objDatas[iLine][ 3 ] = alLogs.get( i ).getText() ;
			iLine ++ ;
		}
	
		String[] sColumns = new String[]{ "", 
	             			              CL_Translations.translateByID( 87, CL_Application.m_sLang ),
	             			              CL_Translations.translateByID( 236, CL_Application.m_sLang ) ,
	             			              "" } ;
		// Replaces data and columns at once. Any width or renderer set before this call is lost,
		// hence the column settings that follow.
		m_LogModel.setDataVector( objDatas, sColumns ) ;
		
		TableColumn col0 = m_LogTable.getColumnModel().getColumn( 0 ) ;
		col0.setPreferredWidth( 20 ) ;
		col0.setCellRenderer( new AttributiveCellRenderer2() ) ;
		
		TableColumn col1 = m_LogTable.getColumnModel().getColumn( 1 ) ;
		col1.setPreferredWidth( 150 ) ;
		col1.setCellRenderer( new AttributiveCellRenderer2() ) ;
		
		TableColumn col2 = m_LogTable.getColumnModel().getColumn( 2 ) ;
		col2.setPreferredWidth( 300 ) ;
		col2.setCellRenderer( new AttributiveCellRenderer2() ) ;
	
		TableColumn col3 = m_LogTable.getColumnModel().getColumn( 3 ) ;
		col3.setPreferredWidth( 300 ) ;
		col3.setCellRenderer( new AttributiveCellRenderer2() ) ;
	}
	
	/**
	 * Called from outside to match the manual button to the current connection state.
	 */
	public void refresh()
	{
		m_btnManualReception.setEnabled( m_controller.isConnected() ) ;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		int[] indexes = null ;
		
		// Clears the log storage and rebuilds the log tab.
		if( e.getSource() == m_btnDeleteAllLogs )
		{
			CL_Logs.deleteAll() ;
			displayLogsAll() ;
			return ;
		}
		else if( e.getSource() == m_mnuSetOK )
		{
			// Writes state 0 to each selected record at once. State 0 falls into the last branch
			// of displayMessages, so the row is kept and only re-examined.
			if( m_table.getSelectedRowCount() > 0 )
			{
				indexes = m_table.getSelectedRows() ;
				for( int i=0; i<indexes.length; i++ )
				{
					m_arlEmailsRecepted.get( indexes[i] ).setState( 0 ) ;
					CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get( indexes[i] ) ) ;
				}
			}
			m_model.fireTableDataChanged() ;
			return ;
		}
		else if( e.getSource() == m_mnuSetStop )
		{
			// State 1 asks displayMessages to mark the row's address as stopped on the next
			// refresh; until then the row is only recoloured.
			if( m_table.getSelectedRowCount() > 0 )
			{
				indexes = m_table.getSelectedRows() ;
				for( int i=0; i<indexes.length; i++ )
				{
					m_arlEmailsRecepted.get( indexes[i] ).setState( 1 ) ;
					CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get( indexes[i] ) ) ;
				}
			}
			m_model.fireTableDataChanged() ;
			return ;
		}
		else if( e.getSource() == m_mnuRefresh )
		{
			// Processes all listed records by state, then rebuilds the table, the counters and the
			// logs.
			displayMessages() ;
			return ;
		}
		else if( e.getSource() == m_mnuDeleteRow )
		{
			// State 99 makes the next displayMessages remove the record and its .eml file.
			if( m_table.getSelectedRowCount() > 0 )
			{
				indexes = m_table.getSelectedRows() ;
				for( int i=0; i<indexes.length; i++ )
				{
					m_arlEmailsRecepted.get( indexes[i] ).setState( 99 ) ;
					CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get( indexes[i] ) ) ;
				}
			}
			m_model.fireTableDataChanged() ;
			return ;
		}
		else if( e.getSource() == m_mnuDeleteAllRows )
		{
			// Allowed only when the table has rows and no pass is running. After confirmation
			// every record is deleted and every .eml file in Emails/ is removed, whatever the
			// filter currently shows.
			if( m_table.getRowCount() > 0 && m_isRunning == false )
			{
				int ret = CL_OptionPane.showConfirmDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(86, CL_Application.m_sLang) ), "FastFaxer", JOptionPane.OK_CANCEL_OPTION ) ;
				if( ret == JOptionPane.OK_OPTION )
				{
					CL_EmailsRecepted.deleteAll() ;
					
					/* On efface les fichiers emls */
					File[] files = new File( CL_Path.getDefault() + "Emails/" ).listFiles() ;
					// Only files ending in .eml are removed; other files in the folder stay.
					for( int i=0; i<files.length; i++ )
					{
						if( files[i].getName().endsWith( ".eml" ) ) files[i].delete() ;
					}
					displayMessages() ;
				}
			}
			return ;
		}
		else if( e.getSource() == m_btnCancel )
		{
			// Hides rather than disposes the frame, so it can be shown again with its table
			// intact; a running reception thread is not affected.
			m_this.setVisible( false ) ;
			return ;
		}
		else if( e.getSource() == m_btnManualReception )
		{
			// Each click starts a fresh thread. With m_isManualReceptionEnabled true, that thread
			// performs one pass and ends, and setButtonEnabled disables the button meanwhile.
			receptionThread tr = new receptionThread() ;
			tr.start() ;
			return ;
		}
		else if( e.getSource() == m_btnFiltreV )
		{
			displayMessagesWithoutExecute() ;
			return ;
		}
		else if( e.getSource() == m_btnFiltreX )
		{
			// Clears the filter and rebuilds the table without processing records.
			m_txtFiltre.setText( "" ) ;
			displayMessagesWithoutExecute() ;
			return ;
		}
		else if( e.getSource() == m_btnRAZ )
		{
			int ret = CL_OptionPane.showConfirmDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(86, CL_Application.m_sLang) ), "FastFaxer", JOptionPane.OK_CANCEL_OPTION ) ;
			if( ret == JOptionPane.OK_OPTION )
			{
				// Only the storage is reset; the labels are then read back from it.
				CL_Counters.resetAll() ;
				m_iblMessage1.setText( m_sText1 + " : " + CL_Counters.selectByID( 1 ) ) ;
				m_iblMessage6.setText( m_sText6 + " : " + CL_Counters.selectByID( 6 ) ) ;
			}
			return ;
		}
	}
	
	/**
	 * Switches back to manual mode and asks the thread to stop. The manual button is re-enabled
	 * here only if no pass is running. Otherwise the thread re-enables it through
	 * setButtonEnabled(true) when it exits.
	 */
	public void receptionStop()
	{
		m_isManualReceptionEnabled = true ;
		m_isAlive = false ;
		if( m_isRunning == false )
		{
			m_btnManualReception.setEnabled( true ) ;
		}
	}
	
	public void receptionStart()
	{
		// Switches to timed mode and starts a thread only if m_isAlive is false, that is, when no
		// reception thread has begun looping.
		m_isManualReceptionEnabled = false ;
		m_btnManualReception.setEnabled( false ) ;
		if( m_isAlive == false )
		{
			receptionThread tr = new receptionThread() ;
			tr.start() ;
		}
	}
	
	/**
	 * Each loop iteration is one pass: connect, fetch the unread INBOX messages, consume or save
	 * each one, close with expunge, store the counters and refresh the table. In timed mode it
	 * then counts down the configured frequency before looping again.
	 */
	class receptionThread extends Thread implements Runnable
	{
		public void run()
		{
			Folder    m_folder   = null ;
			Store     m_store    = null ;
			Message[] m_messages = null ;
			Session   mailSession= null ;
			Authenticator auth   = null ;
			Properties props     = null ;
			
			// Disables the manual button and the database menus and turns the progress bar red for
			// the whole run.
			setButtonEnabled( false ) ;
			
			// Starts from the stored totals, so counts made in this run add to them.
			m_iStop=CL_Counters.selectByID( 1 ) ;
			m_iSondages=CL_Counters.selectByID( 6 ) ;
	
			m_isAlive = true ;
			while( m_isAlive )
			{
				// Set per pass so the countdown between passes is not seen as running.
				m_isRunning = true ;
				m_pb.setValue( 0 ) ;
	
				try
				{
					// A fresh Properties object per pass, so changes made in the parameters dialog
					// apply on the next pass.
					props = new Properties();
					// Each enabled protocol writes its own property group. If several flags are
					// true, the later block's mail.store.protocol wins, because setProperty
					// overwrites it.
					if(m_controller.getParametersDlg().isPOP3() )
					{
						props.setProperty( "mail.store.protocol", "pop3" );
						props.setProperty( "mail.pop3.host", m_controller.getParametersDlg().getServerPOP() );
						props.setProperty( "mail.pop3.port", m_controller.getParametersDlg().getPortPOP() );
						// With the SSL option the socket comes from SSLSocketFactory on the
						// configured port, and fallback to a plain socket is turned off.
						if(m_controller.getParametersDlg().getSSLPOP()) 
						{
							props.put( "mail.pop3.starttls.enable", "true" );
							props.put( "mail.pop3.socketFactory.port", m_controller.getParametersDlg().getPortPOP());
							props.put( "mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory" );
							props.put( "mail.pop3.socketFactory.fallback", "false" );
						}
	            		props.setProperty( "mail.pop3.auth", "true" );
					}
					if( m_controller.getParametersDlg().isPOP3S() )
					{
						props.setProperty( "mail.store.protocol", "pop3s" );
						props.setProperty( "mail.pop3s.host", m_controller.getParametersDlg().getServerPOP() );
						props.setProperty( "mail.pop3s.port", m_controller.getParametersDlg().getPortPOP() );
						if(m_controller.getParametersDlg().getSSLPOP()) 
						{
							props.put( "mail.pop3s.starttls.enable", "true" );
							props.put( "mail.pop3s.socketFactory.port", m_controller.getParametersDlg().getPortPOP() );
							props.put( "mail.pop3s.socketFactory.class", "javax.net.ssl.SSLSocketFactory" );
							props.put( "mail.pop3s.socketFactory.fallback", "false" );
						}
	            		props.setProperty( "mail.pop3s.auth", "true" );
					}
					if( m_controller.getParametersDlg().isIMAP() )
					{
						props.setProperty( "mail.store.protocol", "imap" );
						props.setProperty( "mail.imap.host", m_controller.getParametersDlg().getServerPOP() );
						props.setProperty( "mail.imap.port", m_controller.getParametersDlg().getPortPOP() );
						if(m_controller.getParametersDlg().getSSLPOP()) 
						{
							props.put( "mail.imap.starttls.enable", "true" );
							props.put( "mail.imap.socketFactory.port", m_controller.getParametersDlg().getPortPOP() );
							props.put( "mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory" );
							props.put( "mail.imap.socketFactory.fallback", "false" );
						}
	            		props.setProperty( "mail.imap.auth", "true" );
					}
					if( m_controller.getParametersDlg().isIMAPS() )
					{
						props.setProperty( "mail.store.protocol", "imaps" );
						props.setProperty( "mail.imaps.host", m_controller.getParametersDlg().getServerPOP() );
						props.setProperty( "mail.imaps.port", m_controller.getParametersDlg().getPortPOP() );
						if(m_controller.getParametersDlg().getSSLPOP()) 
						{
							props.put( "mail.imaps.starttls.enable", "true" );
							props.put( "mail.imaps.socketFactory.port", m_controller.getParametersDlg().getPortPOP() );
							props.put( "mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory" );
							props.put( "mail.imaps.socketFactory.fallback", "false" );
						}
	            		props.setProperty( "mail.imaps.auth", "true" );
					}
	        		// The credentials are read from the parameters dialog whenever the session
	        		// asks for them.
	        		class MessageAuthenticator
	                extends Authenticator
	                	{
								public PasswordAuthentication getPasswordAuthentication() 
								{
									return( new PasswordAuthentication( m_controller.getParametersDlg().getComptePOP(), m_controller.getParametersDlg().getPassePOP() ) );
								}
							}
	        		auth = new MessageAuthenticator() ;
	
					// getInstance builds a new session each pass, so the properties and
					// authenticator set up above are the ones used.
					mailSession = Session.getInstance( props, auth );
					
					m_pb.setValue( 10 ) ;
					// getStore() picks the protocol named by mail.store.protocol; connect() then
					// uses the host and port properties and the authenticator.
					m_store = mailSession.getStore(); 
					
					m_pb.setValue( 20 ) ;
					m_store.connect();
	
					m_pb.setValue( 30 ) ;
					m_folder = m_store.getFolder( "INBOX" ) ; 
					
					m_pb.setValue( 40 ) ;
					// READ_WRITE is needed so the SEEN and DELETED flags set below are stored.
					m_folder.open( Folder.READ_WRITE ) ; 
					
					m_pb.setValue( 50 ) ;
					// Only messages without the SEEN flag are fetched. A message put back to
					// unread after a failed save is therefore fetched again on the next pass.
					m_messages = m_folder.search( new FlagTerm( new Flags( Flags.Flag.SEEN ), false ) ) ;
	
					m_pb.setValue( 60 ) ;
					m_pb.setString( "0/" + m_messages.length ) ;
					if( m_messages.length > 0 )
					{
						// Stretches the bar so each message adds one step from 60 to the end: with
						// 5 messages the maximum becomes 65 and the values run from 61 to 65.
						m_pb.setMaximum( m_pb.getValue() + m_messages.length ) ;
						for( int i=0; i<m_messages.length; i++ )
						{
							m_pb.setString( (i+1) + "/" + m_messages.length ) ;
							m_pb.setValue( m_pb.getValue() + 1 ) ;
							
							// A message without attachments is first tested for a stop request,
							// then for a poll word. A consumed message gets no record and no file,
							// and is only counted.
							if( CL_Email.hasAttachment( m_messages[i] ) == false )
							{
								if( receptionMessagesStop( m_messages[i], "" ) )
								{
									m_iStop++ ;
								}
								else if( receptionMessagesSondages( m_messages[i], "" ) )
								{
									m_iSondages++ ;
								}
								else
								{
									// Anything not consumed is kept as a record holding the first
									// sender address, the sent date (or now when missing), the
									// decoded subject and content, the size, and a file name built
									// from the message's toString.
									CL_BeanEmailRecepted brm = new CL_BeanEmailRecepted() ;
									brm.setFrom( m_messages[i].getFrom() != null ? ((InternetAddress)m_messages[i].getFrom()[0]).getAddress() : "" ) ;
									brm.setDate( CL_Dateformat.getddMMyyyyHHmm().format( m_messages[i].getSentDate() != null ? m_messages[i].getSentDate() : new Date() ) ) ;
									brm.setSubject( CL_Email.decodeSubject( m_messages[i] ) ) ;
									brm.setContent( CL_Email.decodeContent( m_messages[i] ) ) ;
									brm.setFilename( m_messages[i].toString() + ".eml" ) ;
									brm.setLength( m_messages[i].getSize() ) ;
			
									// The address field starts from a known fax number found in
									// the subject, then in the body; the sentinel NO_FAX_FOUND
									// remains when neither holds one.
									brm.setEFS( extractFax( CL_Email.decodeSubject( m_messages[i] ) ) ) ;
									if( brm.getEFS().equals("NO_FAX_FOUND") )
									{
										brm.setEFS( extractFax( CL_Email.decodeContent( m_messages[i] ) ) ) ;
									}
			
									FileOutputStream fos = null ;
									try
									{
										// The file is written before the record is added, so a
										// failed write leaves no record. The catch below then
										// skips the DELETED flag and marks the message unread
										// again.
										fos = new FileOutputStream( new File( CL_Path.getDefault() + "Emails/" + m_messages[i].toString() + ".eml" ) ) ;
										m_messages[i].writeTo( fos ) ;
										CL_EmailsRecepted.addRecord( brm ) ;
									}
									/* Fichier non ecrit : ni fiche ni effacement, le message reste non lu pour une releve suivante */
									catch( Exception _e ) { m_messages[i].setFlag( Flags.Flag.SEEN, false ) ; continue ; }
									finally { if( fos != null )  { try { fos.close(); } catch( Exception _ex ){} } }
								}
							}
							else
							{
								// Messages with attachments skip the keyword checks and are always
								// kept as records, built the same way.
								CL_BeanEmailRecepted brm = new CL_BeanEmailRecepted() ;
								brm.setFrom( m_messages[i].getFrom() != null ? ((InternetAddress)m_messages[i].getFrom()[0]).getAddress() : "" ) ;
								brm.setDate( CL_Dateformat.getddMMyyyyHHmm().format( m_messages[i].getSentDate() != null ? m_messages[i].getSentDate() : new Date() ) ) ;
								brm.setSubject( CL_Email.decodeSubject( m_messages[i] ) ) ;
								brm.setContent( CL_Email.decodeContent( m_messages[i] ) ) ;
								brm.setFilename( m_messages[i].toString() + ".eml" ) ;
								brm.setLength( m_messages[i].getSize() ) ;
	
								brm.setEFS( extractFax( CL_Email.decodeSubject( m_messages[i] ) ) ) ;
								if( brm.getEFS().equals("NO_FAX_FOUND") )
								{
									brm.setEFS( extractFax( CL_Email.decodeContent( m_messages[i] ) ) ) ;
								}
	
								FileOutputStream fos = null ;
								try
								{
									fos = new FileOutputStream( new File( CL_Path.getDefault() + "Emails/" + m_messages[i].toString() + ".eml" ) ) ;
									m_messages[i].writeTo( fos ) ;
									CL_EmailsRecepted.addRecord( brm ) ;
								}
								/* Fichier non ecrit : ni fiche ni effacement, le message reste non lu pour une releve suivante */
								catch( Exception _e ) { m_messages[i].setFlag( Flags.Flag.SEEN, false ) ; continue ; }
								finally { if( fos != null )  { try { fos.close(); } catch( Exception _ex ){} } }
							}
							// Reached after the message was consumed or saved. The flag takes
							// effect when the folder is closed with expunge in the finally block.
							m_messages[i].setFlag( Flags.Flag.DELETED, true ) ;
						}
	
						/* On rafraichit la table des sondages par Email */
						m_controller.getEmailSondagesDlg().displayAll() ;
					}
				}
				catch( NoSuchProviderException e )
				{
					// NoSuchProviderException is a MessagingException subclass, so it has to be
					// caught first. Both handlers put the account name on the bar, show an error
					// dialog and leave the bar red; the loop then carries on to its wait.
					m_pb.setString( ">>>> " + CL_Translations.translateByID( 20, CL_Application.m_sLang ) + " >>>> " + CL_Translations.translateByID( 125, CL_Application.m_sLang ) + " >>>> " + m_controller.getParametersDlg().getComptePOP() ) ;
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, CL_Translations.translateByID( 149, CL_Application.m_sLang ) + " " + m_controller.getParametersDlg().getComptePOP() + " (" + e.getMessage() + ")", "FastFaxer", JOptionPane.ERROR_MESSAGE ) ;
					m_pb.setForeground( Color.RED ) ;
				}
				catch( MessagingException e )
				{
					m_pb.setString( ">>>> " + CL_Translations.translateByID( 20, CL_Application.m_sLang ) + " >>>> " + CL_Translations.translateByID( 125, CL_Application.m_sLang ) + " >>>> " + m_controller.getParametersDlg().getComptePOP() ) ;
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, CL_Translations.translateByID( 149, CL_Application.m_sLang ) + " " + m_controller.getParametersDlg().getComptePOP() + " (" + e.getMessage() + ")", "FastFaxer", JOptionPane.ERROR_MESSAGE ) ;
					m_pb.setForeground( Color.RED ) ;
				}
				finally
				{
					// close(true) expunges the messages flagged DELETED. Checking isOpen first
					// keeps a failed open from leading to a close on a closed folder.
					if( m_folder != null && m_folder.isOpen() )
					{
						try { m_folder.close(true); } catch( MessagingException _ex ) { _ex.printStackTrace(); }
					}
	
					if( m_store != null && m_store.isConnected() )
					{
						try { m_store.close(); } catch( MessagingException _ex ) { _ex.printStackTrace(); }
					}
					// Cleared so the next iteration starts with no session objects from this pass.
					m_folder = null ;
					m_store = null ;
					mailSession = null ;
					auth = null ;
				}
		
				// Totals are written back after every pass, including one that failed.
				CL_Counters.updateByID( 1, m_iStop ) ;
				CL_Counters.updateByID( 6, m_iSondages ) ;
	
				/* On rafraichit la table des messages, sur le fil Swing (les rendus de la table lisent la liste) */
				try { SwingUtilities.invokeAndWait( new Runnable() { public void run() { displayMessages() ; } } ) ; } catch( Exception _e ) { _e.printStackTrace() ; }
	
				// The pass is finished, so delete-all and receptionStop may now act without
				// waiting.
				m_isRunning = false ;
				// Wait length in ms: a frequency of 2 minutes gives 120000.
				int t = m_controller.getParametersDlg().getFrequence() * 60000 ;
				
				m_pbReception.setString( lTos( t ) ) ;
				m_pbReception.setValue( 100 ) ;
				
				// Only timed mode waits; manual mode clears m_isAlive, so the outer loop ends
				// after this single pass.
				if( m_isManualReceptionEnabled == false )
				{
					// Sleeps in one-second steps so that receptionStop takes effect within about a
					// second. With a 300000 ms total the bar stays at 100 for two seconds, because
					// of integer division: at t = 297000, 100*3000/300000 is 1, giving 99.
					while( t > 0 && m_isAlive )
					{
						try { Thread.sleep( 1000 ) ; } catch(java.lang.InterruptedException e) {}
						t = t - 1000 ;
						m_pbReception.setValue( (100-(100*((m_controller.getParametersDlg().getFrequence() * 60000)-t)/(m_controller.getParametersDlg().getFrequence() * 60000))) ) ;
						m_pbReception.setString( lTos( t ) ) ;
					}
				}
				else
				{
					m_isAlive = false ;
				}
				yield() ;
			}
			// Restores the menus, turns the bar green and, in manual mode, re-enables the manual
			// button.
			setButtonEnabled( true ) ;
		}
	}
	
	
	/**
	 * False marks a run in progress: red bar, database menus off, and the manual button off when
	 * in manual mode. True reverses all three.
	 */
	private void setButtonEnabled( boolean _b )
	{
		if( _b )
		{
			m_pb.setForeground( Color.GREEN ) ;
		} 
		else 
		{
			m_pb.setForeground( Color.RED ) ;
		}
		m_controller.setMenusDataBase( _b ) ;
		if( m_isManualReceptionEnabled ) m_btnManualReception.setEnabled( _b ) ;
	}
	
	/**
	 * Milliseconds to minutes and seconds: 125000 gives m = 2 and s = 125 - 120 = 5, so '02:05'.
	 * Minutes are not capped at 59, so 6000000 ms shows '100:00'.
	 */
	private String lTos( int _l )
	{                                     // convertir des millisecondes en mm:ss
		int m = _l/1000/60 ;
		int s = _l/1000-(m*60) ;
		return addZero( m ) +  ":" + addZero( s ) ;
	}
	
	/**
	 * Pads single-digit values: 7 gives '07', while 12 stays '12'.
	 */
	private String addZero( int _l )
	{                                    // Ajouter un zero devant si la valeur < 10
		if( _l < 10 )
		{
			return "0" + _l ;
		}
		else
		{
			return "" + _l ;
		}
	}
	
	/*############################################################################################
	//# Modèle
	############################################################################################*/	
	public void displayMessages()
	{
		// Works in two phases. First, every record passing the subject filter is acted on by its
		// state. State 1 stops its address and state 6 credits its poll word; 99 deletes it. Any
		// other state re-reads its .eml file and tries to resolve its address. Records that are
		// acted on are deleted together with their file. Second, the records are reloaded,
		// filtered again, and the table, counters and logs are rebuilt. Records hidden by the
		// filter are not touched.
		int iCurrent ;
		String s = "" ;
		
		// The counters are reloaded so the increments below add to the stored totals.
		m_arlEmailsRecepted.clear() ;
		m_iStop=CL_Counters.selectByID( 1 ) ;
		m_iSondages=CL_Counters.selectByID( 6 ) ;
	
		String sFiltre = m_txtFiltre.getText().toLowerCase() ;
		ArrayList<CL_BeanEmailRecepted> m_arlEmailsReceptedWithoutFilter = CL_EmailsRecepted.selectAll() ;
		for( int i=0; i<m_arlEmailsReceptedWithoutFilter.size(); i++ )
		{
			if( m_arlEmailsReceptedWithoutFilter.get(i).getSubject().toLowerCase().contains( sFiltre  ) )
			{
				m_arlEmailsRecepted.add( m_arlEmailsReceptedWithoutFilter.get(i) ) ;
			}
		}
		
		/* 1. On regarde les messages recus */
		for( int i=0; i<m_arlEmailsRecepted.size(); i++ )
		{
			// The address is resolved in up to three tries: the stored EFS unless it is empty or a
			// sentinel, then the subject, then the content. Each try uses the extractor for the
			// row's type (0 email, 1 fax, 2 GSM). If it is still unknown, the record keeps state 1
			// and is tried again on the next refresh.
			if( m_arlEmailsRecepted.get(i).getState() == 1 )
			{
				if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 0 ) 
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractEmail( m_arlEmailsRecepted.get(i).getSubject() );
					}
		
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractEmail( m_arlEmailsRecepted.get(i).getContent() );
					}
					
					// When the address is known, the contact is set to STOP and a log entry is
					// added; then the record and its file are removed, since nothing is left to do
					// with them.
					if( CL_Datas.existsEmail( s ) )
					{
						m_iStop++ ;
						CL_Datas.setSTOPByEmail( s, true ) ;
						CL_Logs.addRecord( CL_Translations.translateByID( 133, CL_Application.m_sLang ), s ) ;
						CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
						if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
					}
				}
				else if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 1 ) 
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractFax( m_arlEmailsRecepted.get(i).getSubject() );
					}
		
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractFax( m_arlEmailsRecepted.get(i).getContent() );
					}
		
					if( CL_Datas.existsFax( s ) )
					{
						m_iStop++ ;
						CL_Datas.setSTOPByFax( s, true ) ;
						CL_Logs.addRecord( CL_Translations.translateByID( 133, CL_Application.m_sLang ), s ) ;
						CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
						if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
					}
				}
				else if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 2 ) 
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractGsm( m_arlEmailsRecepted.get(i).getSubject() );
					}
	
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractGsm( m_arlEmailsRecepted.get(i).getContent() );
					}
	
					if( CL_Datas.existsGSM( s ) )
					{
						m_iStop++ ;
						CL_Datas.setSTOPByGSM( s, true ) ;
						CL_Logs.addRecord( CL_Translations.translateByID( 133, CL_Application.m_sLang ), s ) ;
						CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
						if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
					}
				}
			}
			else if( m_arlEmailsRecepted.get(i).getState() == 6 )
			{
				// State 6 uses the same address resolution. Once the address is known, the poll
				// stored on the record gains one in count and total, its word is written onto the
				// contact, and the record and file are removed.
				if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 0 ) 
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractEmail( m_arlEmailsRecepted.get(i).getSubject() );
					}
		
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractEmail( m_arlEmailsRecepted.get(i).getContent() );	
					}
		
					if( CL_Datas.existsEmail( s ) )
					{ 
						m_iSondages++ ;
						// The poll is read again by its stored ID so the increments apply to its
						// current counts.
						CL_BeanSondage bs = CL_Sondages.selectByID( m_arlEmailsRecepted.get(i).getSondageID() ) ;
						bs.setCount( bs.getCount()+1 ) ;
						bs.setTotal( bs.getTotal()+1 ) ;
						CL_Sondages.updateRecord( bs ) ;
						
						// For every type, the poll word is stored through updateFaxSondagesByID,
						// keyed by the contact ID found from the resolved address.
						int iID = CL_Datas.getIDFromEmail( s ) ;
						CL_Datas.updateFaxSondagesByID( iID, bs.getWord() ) ;
						
						CL_Logs.addRecord( CL_Translations.translateByID( 213, CL_Application.m_sLang ) + " ["+ bs.getWord() +"]", s ) ;
						CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
						if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
					}
				}
				else if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 1 ) 
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractFax( m_arlEmailsRecepted.get(i).getSubject() );
					}
		
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractFax( m_arlEmailsRecepted.get(i).getContent() );
					}
		
					if( CL_Datas.existsFax( s ) )
					{
						m_iSondages++ ;
						CL_BeanSondage bs = CL_Sondages.selectByID( m_arlEmailsRecepted.get(i).getSondageID() ) ;
						bs.setCount( bs.getCount()+1 ) ;
						bs.setTotal( bs.getTotal()+1 ) ;
						CL_Sondages.updateRecord( bs ) ;
						
						int iID = CL_Datas.getIDFromFax( s ) ;
						CL_Datas.updateFaxSondagesByID( iID, bs.getWord() ) ;
						
						CL_Logs.addRecord( CL_Translations.translateByID( 213, CL_Application.m_sLang ) + " ["+ bs.getWord() +"]", s ) ;
						CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
						if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
					}
				}
				else if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 2 ) 
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractGsm( m_arlEmailsRecepted.get(i).getSubject() );
					}
	
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractGsm( m_arlEmailsRecepted.get(i).getContent() );
					}
		
					if( CL_Datas.existsGSM( s ) )
					{
						m_iSondages++ ;
						CL_BeanSondage bs = CL_Sondages.selectByID( m_arlEmailsRecepted.get(i).getSondageID() ) ;
						bs.setCount( bs.getCount()+1 ) ;
						bs.setTotal( bs.getTotal()+1 ) ;
						CL_Sondages.updateRecord( bs ) ;
						
						int iID = CL_Datas.getIDFromGSM( s ) ;
						CL_Datas.updateFaxSondagesByID( iID, bs.getWord() ) ;
						
						CL_Logs.addRecord( CL_Translations.translateByID( 213, CL_Application.m_sLang ) + " ["+ bs.getWord() +"]", s ) ;
						CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
						if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
					}
				}
			}
			else if( m_arlEmailsRecepted.get(i).getState() == 99 )
			{
				// State 99 is removed unconditionally, with its file when one exists.
				CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
				if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
			}
			else /* Emails arrivant ou a importer */
			{
				// Any other state parses the saved .eml again, so a message that matched no stop
				// or poll rule at reception time is tested once more. Any failure, such as a
				// missing or unreadable file, is ignored and the record is kept.
				Message message = null ;
				FileInputStream fis = null ;
				try
				{
					fis = new FileInputStream( new File( CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ) ) ;
					// A MimeMessage built with a null session parses the stream on its own; only
					// the subject and the structure are needed here.
					message = new MimeMessage( null, fis ) ;
	
					/* On regarde d'abord si c'est un STOP */
					if( CL_Email.hasAttachment( message ) == false )
					{
						// As at reception, only messages without attachments are tested, the stop
						// check before the poll check; a consumed record is deleted with its file.
						if( receptionMessagesStop( message, "" ) )
						{
							m_iStop++ ;
							CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
							if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
						}
						else if( receptionMessagesSondages( message, "" ) )
						{
							m_iSondages++ ;
							CL_EmailsRecepted.deleteRecordByID( m_arlEmailsRecepted.get(i).getID() ) ;
							if (new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).exists())	{	new File(CL_Path.getDefault()+"Emails/"+m_arlEmailsRecepted.get(i).getFilename() ).delete(); }
						}
					}
				} catch( Exception _e ) {} finally {if( fis != null ){ try{ fis.close(); } catch( Exception _ex ){}; fis = null ;} if( message != null ){ message = null ; }}
				
				// Whatever happened above, the address is resolved and stored on the record when
				// known, so the EFS column shows it and later stop or poll states can use it.
				if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 0 ) /* Email */
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractEmail( m_arlEmailsRecepted.get(i).getSubject() );
					}
	
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractEmail( m_arlEmailsRecepted.get(i).getContent() );
					}
	
					if( CL_Datas.existsEmail( s ) ) 
					{
						m_arlEmailsRecepted.get(i).setEFS( s ) ;
						CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get(i) ) ;
					}
				}
				else if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 1 ) /* Fax */
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractFax( m_arlEmailsRecepted.get(i).getSubject() );
					}
		
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractFax( m_arlEmailsRecepted.get(i).getContent() );	
					}
					
					if( CL_Datas.existsFax( s ) ) 
					{
						m_arlEmailsRecepted.get(i).setEFS( s ) ;
						CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get(i) ) ;
					}
				}
				else if( m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() == 2 ) /* Sms */
				{
					s = m_arlEmailsRecepted.get(i).getEFS() ;
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractGsm( m_arlEmailsRecepted.get(i).getSubject() );
					}
		
					if( s.equals("") || s.equals("NO_EMAIL_FOUND") || s.equals("NO_FAX_FOUND") || s.equals("NO_GSM_FOUND") )
					{
						s = extractGsm( m_arlEmailsRecepted.get(i).getContent() );	
					}
		
					if( CL_Datas.existsGSM( s ) ) 
					{
						m_arlEmailsRecepted.get(i).setEFS( s ) ;
						CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get(i) ) ;
					}
				}
			}
		}
		
		/* 2. On raffiche les lignes */
		m_table.removeAll() ;
		m_arlEmailsRecepted.clear() ;
		m_arlEmailsReceptedWithoutFilter.clear() ;
		// Reloaded from storage, so records deleted in phase one drop out of both the list and the
		// table.
		m_arlEmailsReceptedWithoutFilter = CL_EmailsRecepted.selectAll() ;
		for( int i=0; i<m_arlEmailsReceptedWithoutFilter.size(); i++ )
		{
			if( m_arlEmailsReceptedWithoutFilter.get(i).getSubject().toLowerCase().contains( sFiltre  ) )
			{
				m_arlEmailsRecepted.add( m_arlEmailsReceptedWithoutFilter.get(i) ) ;
			}
		}
		// iCurrent and i advance together because the list is already filtered, which keeps row i
		// tied to list element i.
		m_oDatas = new Object[m_arlEmailsRecepted.size()][7] ;
		iCurrent = 0 ;
		for( int i=0; i<m_arlEmailsRecepted.size(); i++ )
		{
	    	if( m_arlEmailsRecepted.get(i).getSubject().toLowerCase().contains( sFiltre  ) )
	    	{
				m_oDatas[iCurrent][0] = m_arlEmailsRecepted.get(i).getFrom() ;
	    		m_oDatas[iCurrent][1] = m_arlEmailsRecepted.get(i).getSubject() ;
	    		m_oDatas[iCurrent][2] = m_arlEmailsRecepted.get(i).getDate() ;
	    		// Size text comes from giga: 2500 bytes gives '2.5 Ko'.
	    		m_oDatas[iCurrent][3] = giga( "" + m_arlEmailsRecepted.get(i).getLength() ) ;
	    		m_oDatas[iCurrent][4] = new ImageIcon( CL_Path.getDefault()+"images/!.png" ) ;
	    		// The type index is stored as text; the combo renderer ignores the cell value and
	    		// reads the type from the list.
	    		m_oDatas[iCurrent][5] = "" + m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() ;
	    		m_oDatas[iCurrent][6] = m_arlEmailsRecepted.get(i).getEFS() ;
	    		
	    		iCurrent++ ;
	    	}
		}
	
		// setDataVector rebuilds the table's columns and drops earlier widths, renderers and
		// editors, so they are set again below.
		m_model.setDataVector( m_oDatas, m_sColumns ) ;
		
		TableColumnModel tcm = m_table.getColumnModel() ;
		TableColumn tc0 = tcm.getColumn( 0 ) ;
		tc0.setPreferredWidth( 120 ) ;
	
		TableColumn tc1 = tcm.getColumn( 1 ) ;
		tc1.setPreferredWidth( 350 ) ;
		
		TableColumn tc2 = tcm.getColumn( 2 ) ;
		tc2.setPreferredWidth( 120 ) ;
	
		TableColumn tc3 = tcm.getColumn( 3 ) ;
		tc3.setPreferredWidth( 60 ) ;
	
		TableColumn tc4 = tcm.getColumn( 4 ) ;
		tc4.setPreferredWidth( 25 ) ;
		// The icon column needs its own renderer because its value is an ImageIcon, not text.
		tc4.setCellRenderer( new myIconRenderer() ) ;
		
		TableColumn tc5 = tcm.getColumn( 5 ) ;
		tc5.setPreferredWidth( 60 ) ;
		// The type column gets both a combo editor and a combo renderer, so the cell shows the
		// type whether or not it is being edited.
		tc5.setCellEditor( new myComboBoxEditor() ) ;
	    tc5.setCellRenderer( new myComboBoxRenderer() ) ;
		
		TableColumn tc6 = tcm.getColumn( 6 ) ;
		tc6.setPreferredWidth( 150 ) ;
		tc6.setCellRenderer( new myEFSCellRenderer() ) ;
		tc6.setCellEditor( new myEFSCellEditor() ) ;
		
		/* On raffiche les stats */
		CL_Counters.updateByID( 1, m_iStop ) ;
		// Totals that include this refresh's increments are stored, and then the labels read them
		// back.
		CL_Counters.updateByID( 6, m_iSondages ) ;
	
		m_iblMessage1.setText( m_sText1 + " : " + CL_Counters.selectByID( 1 ) ) ;
		m_iblMessage6.setText( m_sText6 + " : " + CL_Counters.selectByID( 6 ) ) ;
		// The log tab is rebuilt because the stop and poll actions above add log entries.
		displayLogsAll() ;
	}
	
	/**
	 * Same reload, filter and table build as the second phase of displayMessages, but no record is
	 * acted on and no counter is written. The constructor and the filter buttons use it, so
	 * showing or filtering never triggers processing.
	 */
	public void displayMessagesWithoutExecute()
	{
		int iCurrent ;
		m_arlEmailsRecepted.clear() ;
		
		String sFiltre = m_txtFiltre.getText().toLowerCase() ;
		ArrayList<CL_BeanEmailRecepted> m_arlEmailsReceptedWithoutFilter = CL_EmailsRecepted.selectAll() ;
		for( int i=0; i<m_arlEmailsReceptedWithoutFilter.size(); i++ )
		{
			if( m_arlEmailsReceptedWithoutFilter.get(i).getSubject().toLowerCase().contains( sFiltre  ) )
			{
				m_arlEmailsRecepted.add( m_arlEmailsReceptedWithoutFilter.get(i) ) ;
			}
		}
		
		// Row i maps to list element i, as in displayMessages.
		m_oDatas = new Object[m_arlEmailsRecepted.size()][7] ;
		iCurrent = 0 ;
		for( int i=0; i<m_arlEmailsRecepted.size(); i++ )
		{
	    	if( m_arlEmailsRecepted.get(i).getSubject().toLowerCase().contains( sFiltre  ) )
	    	{
				m_oDatas[iCurrent][0] = m_arlEmailsRecepted.get(i).getFrom() ;
	    		m_oDatas[iCurrent][1] = m_arlEmailsRecepted.get(i).getSubject() ;
	    		m_oDatas[iCurrent][2] = m_arlEmailsRecepted.get(i).getDate() ;
	    		m_oDatas[iCurrent][3] = giga( "" + m_arlEmailsRecepted.get(i).getLength() ) ;
	    		m_oDatas[iCurrent][4] = new ImageIcon( CL_Path.getDefault()+"images/!.png" ) ;
	    		m_oDatas[iCurrent][5] = "" + m_arlEmailsRecepted.get(i).getEmailOrFaxOrSms() ; 
	    		m_oDatas[iCurrent][6] = m_arlEmailsRecepted.get(i).getEFS() ;
	    		
	    		iCurrent++ ;
	    	}
		}
		
		// The column settings below have to follow setDataVector for the same reason as in
		// displayMessages.
		m_model.setDataVector( m_oDatas, m_sColumns ) ;
		
		TableColumnModel tcm = m_table.getColumnModel() ;
		
		TableColumn tc0 = tcm.getColumn( 0 ) ;
		tc0.setPreferredWidth( 120 ) ;
	
		TableColumn tc1 = tcm.getColumn( 1 ) ;
		tc1.setPreferredWidth( 350 ) ;
		
		TableColumn tc2 = tcm.getColumn( 2 ) ;
		tc2.setPreferredWidth( 120 ) ;
	
		TableColumn tc3 = tcm.getColumn( 3 ) ;
		tc3.setPreferredWidth( 60 ) ;
	
		TableColumn tc4 = tcm.getColumn( 4 ) ;
		tc4.setPreferredWidth( 25 ) ;
		tc4.setCellRenderer( new myIconRenderer() ) ;
		
		TableColumn tc5 = tcm.getColumn( 5 ) ;
		tc5.setPreferredWidth( 60 ) ;
		tc5.setCellEditor( new myComboBoxEditor() ) ;
	    tc5.setCellRenderer( new myComboBoxRenderer() ) ;
	        	
		TableColumn tc6 = tcm.getColumn( 6 ) ;
		tc6.setPreferredWidth( 150 ) ;
		tc6.setCellRenderer( new myEFSCellRenderer() ) ;
		tc6.setCellEditor( new myEFSCellEditor() ) ;
		
		m_iblMessage1.setText( m_sText1 + " : " + CL_Counters.selectByID( 1 ) ) ;
		m_iblMessage6.setText( m_sText6 + " : " + CL_Counters.selectByID( 6 ) ) ;
	}
	
	
	/*############################################################################################
	//# STOP RECEPTION
	############################################################################################*/	
	private boolean receptionMessagesStop( Message _message, String _sFax )
	{
		/* On regarde d'abord si c'est un STOP */
		if( CL_Email.decodeSubject( _message ).toLowerCase().contains("stop") )
		{
			// A message counts as a stop request when its decoded subject contains 'stop' in any
			// case. A given _sFax that is neither empty nor the sentinel is stopped directly;
			// otherwise a known fax number is searched in the subject only. The method returns
			// true only when a contact was marked, so a 'stop' subject without a known number
			// moves on to the poll check. Callers in this class pass an empty _sFax.
			if( _sFax.equals("NO_FAX_FOUND") == false && _sFax.equals("") == false )
			{
				CL_Datas.setSTOPByFax( _sFax, true ) ;
				CL_Logs.addRecord( CL_Translations.translateByID( 133, CL_Application.m_sLang ), _sFax ) ;
				return true ;
			}
			else
			{
				String sFax = extractFax( CL_Email.decodeSubject( _message ) ) ;
				if( CL_Datas.existsFax( sFax ) )
				{
					CL_Datas.setSTOPByFax( sFax, true ) ;
					CL_Logs.addRecord( CL_Translations.translateByID( 133, CL_Application.m_sLang ), sFax ) ;
					return true ;
				}
			}
		}
		return false ;
	}
	
	/*############################################################################################
	//# ON RECHERCHE SI C'EST UN SONDAGE A FAIRE
	############################################################################################*/	
	private boolean receptionMessagesSondages( Message _message, String _sFax )
	{
		// Checks each poll word, in list order, against the lower-cased subject; the first word
		// whose message also yields a known fax wins. A word that matches without a fax does not
		// end the search, so a later word may still apply. On success the contact gets the word,
		// the poll's count and total rise by one, and a log entry is added.
		ArrayList<CL_BeanSondage> m_alSondages = CL_Sondages.selectAll() ;
		for( int s=0; s<m_alSondages.size(); s++ )
		{
		    if( CL_Email.decodeSubject( _message ).toLowerCase().contains( m_alSondages.get(s).getWord().toLowerCase() ) )
		    {
		    	// A new bean carries the ID, the word and the raised total to updateRecord; the
		    	// raised count is added in the branch that succeeds.
		    	CL_BeanSondage bs = new CL_BeanSondage() ;
		    	bs.setID( m_alSondages.get(s).getID() ) ;
		    	bs.setWord( m_alSondages.get(s).getWord() ) ;
		    	bs.setTotal( m_alSondages.get(s).getTotal() + 1 ) ;
		    	
				// A given _sFax is used as is; otherwise a known fax number is looked for in the
				// subject.
				if( _sFax.equals("NO_FAX_FOUND") == false && _sFax.equals("") == false )
				{
					int iID = CL_Datas.getIDFromFax( _sFax ) ;
					CL_Datas.updateFaxSondagesByID( iID, m_alSondages.get(s).getWord() ) ;
					
		    		bs.setCount( m_alSondages.get(s).getCount()+1 ) ;
		    		CL_Sondages.updateRecord( bs ) ;
					CL_Logs.addRecord( CL_Translations.translateByID( 213, CL_Application.m_sLang ) + " ["+m_alSondages.get(s).getWord()+"]", _sFax ) ;
					
					return true ;
				}
				else
				{
					String sFax = extractFax( CL_Email.decodeSubject( _message ) ) ;
					if( CL_Datas.existsFax( sFax ) )
					{
						int iID = CL_Datas.getIDFromFax( sFax ) ;
						CL_Datas.updateFaxSondagesByID( iID, m_alSondages.get(s).getWord() ) ;
						
			    		bs.setCount( m_alSondages.get(s).getCount()+1 ) ;
						CL_Sondages.updateRecord( bs ) ;
						
						CL_Logs.addRecord( CL_Translations.translateByID( 213, CL_Application.m_sLang ) + " ["+m_alSondages.get(s).getWord()+"]", sFax ) ;
						
						return true ;
					}
				}
			}
		}
		return false;
	}
	
	/*############################################################################################
	//# EXTRACTION EMAIL
	############################################################################################*/	
	private String extractEmail( String _sSubject )
	{
		// Compile regular expression
		Pattern myPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]{2,}[.][a-zA-Z]{2,4}");
		
		// Scans the text for address-shaped strings and returns the first one CL_Datas knows,
		// skipping well-formed but unknown ones. When none is known it returns the sentinel
		// NO_EMAIL_FOUND, which callers test for instead of null.
		Matcher myMatcher = myPattern.matcher( _sSubject ) ;
		while( myMatcher.find() )
		{
			if( CL_Datas.existsEmail( myMatcher.group() ) )
			{
				return myMatcher.group() ;
			}
		}
		return "NO_EMAIL_FOUND" ;
	}
	
	/*############################################################################################
	//# EXTRACTION FAX
	############################################################################################*/	
	private String extractFax( String _sContent )
	{
		// Compile regular expression
		Pattern myPattern = Pattern.compile("[\\+]?{0,1}[0-9. /-]{8,20}");
		
		// Scans for runs of 8 to 20 digits, dots, spaces, slashes or hyphens, optionally after a
		// plus sign. It returns the first run CL_Datas knows as a fax, exactly as matched,
		// separators included, and NO_FAX_FOUND when none is known.
		Matcher myMatcher = myPattern.matcher( _sContent ) ;
		while( myMatcher.find() )
		{
			if( CL_Datas.existsFax( myMatcher.group() ) )
			{
				return myMatcher.group() ;
			}
		}
		return "NO_FAX_FOUND" ;
	}
	
	/*############################################################################################
	//# EXTRACTION GSM
	############################################################################################*/	
	private String extractGsm( String _sContent )
	{
		// Compile regular expression
		Pattern myPattern = Pattern.compile("[\\+]?{0,1}[0-9. /-]{8,20}");
		
		// Same scan as extractFax, but each candidate is checked with existsGSM and the sentinel
		// is NO_GSM_FOUND.
		Matcher myMatcher = myPattern.matcher( _sContent ) ;
		while( myMatcher.find() )
		{
			if( CL_Datas.existsGSM( myMatcher.group() ) )
			{
				return myMatcher.group() ;
			}
		}
		return "NO_GSM_FOUND" ;
	}
	
	/*############################################################################################
	//# TABLE DISPLAY -> RENDERER ET EDITOR
	############################################################################################*/	
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer
	{ 
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer() 
		{
			setOpaque(true) ;
		}

		/**
		 * Default renderer for columns 0 to 3: the sender in bold and the size column in red. The
		 * background follows the state of the record at the same row index. Selected rows are
		 * cyan; state 1 is salmon, 2 light blue, 3 blue, 4 light green, 5 green, 6 orange and 99
		 * dark gray. Other states alternate light gray and white.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{	
			if( column == 0 )
			{
				setFont( FONT_ARIAL_BOLD_13 );
			}
			else
			{
				setFont( FONT_ARIAL_PLAIN_13 );
			}
			
			if( value != null ) setText( value.toString() );
			// Foreground and font are reset on every call because this one label paints every
			// cell.
			if( column == 3 )
			{
				setForeground( Color.RED );
			} else {
				setForeground( Color.BLACK );
			}
			
			if( isSelected ) 
			{
				setBackground( Color.CYAN );
			}
			else
			{
				if( m_arlEmailsRecepted.get(row).getState() == 1 )
				{
					setBackground( new Color( 255, 128, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 2 )
				{
					setBackground( new Color( 196, 196, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 3 )
				{
					setBackground( new Color( 128, 128, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 4 )
				{
					setBackground( new Color( 196, 255, 196 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 5 )
				{
					setBackground( new Color( 128, 255, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 6 )
				{
					setBackground( Color.ORANGE ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 99 )
				{
					setBackground( new Color( 96, 96, 96 ) ) ;
				}
				else
				{
					if( ( row % 2 ) == 0 )
					{
						setBackground( Color.LIGHT_GRAY ) ;
					}
					else
					{
						setBackground( Color.WHITE ) ;
					}
				}
			}
			
			return this;
		}
	}
	
	/**
	 * Editor that refuses every edit: isCellEditable returns false, so JTable never asks it for a
	 * component and the default columns stay read-only.
	 */
	class AttributiveCellEditor extends JLabel implements TableCellEditor
	{ 
		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor() 
		{
			setOpaque(true) ;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return null;
		}

		public void addCellEditorListener(CellEditorListener l) {}
		public void cancelCellEditing() {}
		public Object getCellEditorValue() { return null; }
		public boolean isCellEditable(EventObject anEvent) { return false ; }
		public void removeCellEditorListener(CellEditorListener l) {}
		public boolean shouldSelectCell(EventObject anEvent) { return false ; }
		public boolean stopCellEditing() { return false; }
	}
	
	/**
	 * Renders the address column as wrapping text with the same state colours. The alternating
	 * background set first is replaced by the state branch, which sets it again for states without
	 * a colour of their own.
	 */
	class myEFSCellRenderer extends JTextArea implements TableCellRenderer
	{
		private static final long serialVersionUID = 2871120209159693402L;

		public myEFSCellRenderer() 
		{
			setOpaque(true) ;
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if( value != null ) setText( value.toString() );
			setLineWrap( true ) ;
			setFont( FONT_ARIAL_PLAIN_13 );
			if( ( row % 2 ) == 0 )
			{
				setBackground( Color.LIGHT_GRAY ) ;
			}
			else
			{
				setBackground( Color.WHITE ) ;
			}
			
			if( isSelected ) 
			{
				setBackground( Color.CYAN );
			}
			else
			{
				if( m_arlEmailsRecepted.get(row).getState() == 1 )
				{
					setBackground( new Color( 255, 128, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 2 )
				{
					setBackground( new Color( 196, 196, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 3 )
				{
					setBackground( new Color( 128, 128, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 4 )
				{
					setBackground( new Color( 196, 255, 196 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 5 )
				{
					setBackground( new Color( 128, 255, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 6 )
				{
					setBackground( Color.ORANGE ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 99 )
				{
					setBackground( new Color( 96, 96, 96 ) ) ;
				}
				else
				{
					if( ( row % 2 ) == 0 )
					{
						setBackground( Color.LIGHT_GRAY ) ;
					}
					else
					{
						setBackground( Color.WHITE ) ;
					}
				}
			}
			
			return this;
		}
	}

	/**
	 * Lets the user type the address of a row. iRow carries the edited row from
	 * getTableCellEditorComponent to getCellEditorValue.
	 */
	class myEFSCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 2019297367800192197L;
		JComponent component = new JTextField();
		int iRow = 0 ;

		public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int column) 
		{
			((JTextField)component).setText((String)value);
			// Kept for getCellEditorValue, which receives no row argument.
			iRow = row ;
			return component;
		}

		/**
		 * Checks the typed text against the contacts of the row's type. A known value is stored on
		 * the record at once, while an unknown one is replaced by the matching sentinel, which is
		 * what lands in the cell. Empty text is returned unchanged and nothing is saved.
		 */
		public Object getCellEditorValue() 
		{
			if( m_arlEmailsRecepted.get(iRow).getEmailOrFaxOrSms() == 0 )
			{
				if( ((JTextField)component).getText().equals( "" ) == false )
				{
					if( CL_Datas.existsEmail( ((JTextField)component).getText() ) )
					{
						m_arlEmailsRecepted.get(iRow).setEFS( ((JTextField)component).getText() ) ;
						CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get(iRow) ) ;
					}
					else
					{
						((JTextField)component).setText( "NO_EMAIL_FOUND" ) ;
					}
				}
			}
			else if( m_arlEmailsRecepted.get(iRow).getEmailOrFaxOrSms() == 1 ) 
			{
				if( ((JTextField)component).getText().equals( "" ) == false )
				{
					if( CL_Datas.existsFax( ((JTextField)component).getText() ) )
					{
						m_arlEmailsRecepted.get(iRow).setEFS( ((JTextField)component).getText() ) ;
						CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get(iRow) ) ;
					}
					else
					{
						((JTextField)component).setText( "NO_FAX_FOUND" ) ;
					}
				}
			}
			else if( m_arlEmailsRecepted.get(iRow).getEmailOrFaxOrSms() == 2 ) 
			{
				if( ((JTextField)component).getText().equals( "" ) == false )
				{
					if( CL_Datas.existsGSM( ((JTextField)component).getText() ) )
					{
						m_arlEmailsRecepted.get(iRow).setEFS( ((JTextField)component).getText() ) ;
						CL_EmailsRecepted.updateRecordByID( m_arlEmailsRecepted.get(iRow) ) ;
					}
					else
					{
						((JTextField)component).setText( "NO_GSM_FOUND" ) ;
					}
				}
			}
			
			return ((JTextField)component).getText();
		}
	}

	/**
	 * Shows the icon built for column 4 with the state colours; the cell value is cast to
	 * ImageIcon.
	 */
	public class myIconRenderer extends JLabel implements TableCellRenderer
	{
		private static final long serialVersionUID = 587683008967698419L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			ImageIcon img = (ImageIcon) value ;
			setText( null ) ;
			setIcon( img ) ;
			
			if( isSelected ) 
			{
				setBackground( Color.CYAN );
			}
			else
			{
				if( m_arlEmailsRecepted.get(row).getState() == 1 )
				{
					setBackground( new Color( 255, 128, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 2 )
				{
					setBackground( new Color( 196, 196, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 3 )
				{
					setBackground( new Color( 128, 128, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 4 )
				{
					setBackground( new Color( 196, 255, 196 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 5 )
				{
					setBackground( new Color( 128, 255, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 6 )
				{
					setBackground( Color.ORANGE ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 99 )
				{
					setBackground( new Color( 96, 96, 96 ) ) ;
				}
				else
				{
					if( ( row % 2 ) == 0 )
					{
						setBackground( Color.LIGHT_GRAY ) ;
					}
					else
					{
						setBackground( Color.WHITE ) ;
					}
				}
			}
			
			return this;
		}
	}
	
	/**
	 * Type picker: combo index 0, 1 or 2 equals the getEmailOrFaxOrSms value, which
	 * displayMessages maps to email, fax or GSM extraction.
	 */
	class myComboBoxEditor extends AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 5810009028124530524L;
		
		public myComboBoxEditor()
		{
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,int column) 
		{
			ImageIcon[] icons = { new ImageIcon( (CL_Path.getDefault()+"images/icon_mail.png") ),
				      		      new ImageIcon( (CL_Path.getDefault()+"images/icon_fax.png") ),
				      		      new ImageIcon( (CL_Path.getDefault()+"images/icon_sms.png") ) } ;
			final JComboBox cbo = new JComboBox( icons );
			cbo.setPreferredSize( new Dimension( 40, 25 ) ) ;
			// Types 0 to 2 select the matching entry, and the bound keeps setSelectedIndex within
			// the three icons; type 3 or more shows a disabled combo on index 0.
			if( m_arlEmailsRecepted.get(row).getEmailOrFaxOrSms() < 3 )
			{
				cbo.setEnabled( true ) ;
				cbo.setSelectedIndex( m_arlEmailsRecepted.get(row).getEmailOrFaxOrSms() ) ;
			}
			else
			{
				cbo.setEnabled( false ) ;
				cbo.setSelectedIndex( 0 ) ;
			}
			
			// The choice is saved straight to the record when it is made, and the edited row
			// becomes the selected row.
			cbo.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e ) 
				{
					m_table.setRowSelectionInterval( row, row ) ;
					
					CL_BeanEmailRecepted ber = m_arlEmailsRecepted.get(row) ;
					ber.setEmailOrFaxOrSms( cbo.getSelectedIndex() ) ;
					CL_EmailsRecepted.updateRecordByID( ber ) ;
				}
			} ) ;
			
			return cbo;
		}

		/**
		 * JTable writes this value into the model cell when editing stops; the display ignores it
		 * because the renderer reads the type from the list.
		 */
		public Object getCellEditorValue() 
		{
			return false ;
		}
	}
	
	/**
	 * Builds a combo set to the record's type for every painted cell, the same way the editor
	 * does.
	 */
	class myComboBoxRenderer extends JLabel implements TableCellRenderer
	{
		private static final long serialVersionUID = 587683008967698419L;
		
		public myComboBoxRenderer() 
		{
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			ImageIcon[] icons = { new ImageIcon( (CL_Path.getDefault()+"images/icon_mail.png") ),
		      		      new ImageIcon( (CL_Path.getDefault()+"images/icon_fax.png") ),
		      		      new ImageIcon( (CL_Path.getDefault()+"images/icon_sms.png") ) } ;
			JComboBox cbo = new JComboBox( icons );
			cbo.setPreferredSize( new Dimension( 40, 25 ) ) ;
			if( m_arlEmailsRecepted.get(row).getEmailOrFaxOrSms() < 3 )
			{
				cbo.setEnabled( true ) ;
				cbo.setSelectedIndex( m_arlEmailsRecepted.get(row).getEmailOrFaxOrSms() ) ;
			}
			else
			{
				cbo.setEnabled( false ) ;
				cbo.setSelectedIndex( 0 ) ;
			}
			
			if( ( row % 2 ) == 0 )
			{
				setBackground( Color.LIGHT_GRAY ) ;
			}
			else
			{
				setBackground( Color.WHITE ) ;
			}
			
			if( isSelected ) 
			{
				setBackground( Color.CYAN );
			}
			else
			{
				if( m_arlEmailsRecepted.get(row).getState() == 1 )
				{
					setBackground( new Color( 255, 128, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 2 )
				{
					setBackground( new Color( 196, 196, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 3 )
				{
					setBackground( new Color( 128, 128, 255 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 4 )
				{
					setBackground( new Color( 196, 255, 196 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 5 )
				{
					setBackground( new Color( 128, 255, 128 ) ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 6 )
				{
					setBackground( Color.ORANGE ) ;
				}
				else if( m_arlEmailsRecepted.get(row).getState() == 99 )
				{
					setBackground( new Color( 96, 96, 96 ) ) ;
				}
				else
				{
					if( ( row % 2 ) == 0 )
					{
						setBackground( Color.LIGHT_GRAY ) ;
					}
					else
					{
						setBackground( Color.WHITE ) ;
					}
				}
			}
		
			return cbo;
		}
	}


	/*############################################################################################
	//# ROUTINES GETTERS
	############################################################################################*/	
	public CL_EmailDisplayDialog getEmailDlg() { return mailDlg ; }
	
	/**
	 * True during a mail pass, false while waiting between passes or idle.
	 */
	public boolean isRunning() { return m_isRunning ; }


	/*############################################################################################
	//# ROUTINES UTILES
	############################################################################################*/	
	private String dec( float _s )
	{
		// Cuts the float's text to one decimal without rounding: 2.567 gives '2.5', while 3.0
		// stays '3.0'.
		String s = _s + "" ;
		if( s.indexOf(".") > 0 ) 
		{ 
			if( s.substring(s.indexOf(".")).length() > 2 ) 
			{
				return s.substring( 0, s.indexOf(".")+2 ) ; 
			} 
			else 
			{ 
				return s ; 
			} 
		} 
		else 
		{ 
			return s ; 
		} 
	}
	
	/**
	 * Formats a byte count with 1000-based units: 2500 gives '2.5 Ko' and 1500000 gives '1.5 Mo'.
	 * Because of the thresholds 1001 and 1000001 and the float type, 1001 bytes prints as '1001.0
	 * o'. Zero and negative values give '0 o'.
	 */
	private String giga( String _sValue )
	{
		float f = Long.parseLong( _sValue ) ;
		
		if( f > 1000000000F )
		{
			return dec( f/1000000000F ) + " Go" ;
		}
		else if( f > 1000001F )
		{
			return dec( f/1000000F ) + " Mo" ;
		}
		else if( f > 1001F )
		{
			return dec( f/1000F ) + " Ko" ;
		}
		else if( f > 0 )
		{
			return f + " o" ;
		}
		else
		{
			return "0 o" ;
		}
	}
}
