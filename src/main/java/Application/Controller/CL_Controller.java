/*
 * Builds the application's main window and routes every menu and toolbar command. The constructor
 * translates labels, creates one FileAction per command, puts the actions into menus and the
 * toolbar, builds most dialogs once for reuse, and then calls setMenus to enable or disable
 * commands according to whether a database folder is open. FileAction.actionPerformed finds the
 * command by comparing its own label with each action's NAME. It then shows a dialog, first checks
 * that groups, faxes or scheduled entries exist, or starts a worker thread. The open folder is
 * held in m_filDataBase and counts as open only while its FAST_DB.HERE marker file exists.
 * Creating or selecting a folder updates that field, the stored CURRENTDATABASE parameter, the
 * title and the enabled commands, and refreshes the model caches and dialogs. Worker threads turn
 * the data commands off with setWorkMenus(false) before they change data and turn them back on
 * when they finish.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Datas;
import Application.Model.CL_Faxs;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Scheduler;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Batch.CL_BatchDeleteDialog;
import Batch.CL_BatchMitemexDialog;
import Batch.CL_BatchReportDialog;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Datas.CL_DataAddDialog;
import Datas.CL_DataImportDialog;
import Datas.CL_DataSearchDialog;

import Mitemex.CL_MitemexDialog;

import Faxs.CL_FaxDeleteDialog;
import Faxs.CL_FaxFILEAddUpdateDialog;
import Faxs.CL_FaxHTMLAddUpdateDialog;
import Faxs.CL_FaxSelectionDialog;
import Faxs.CL_FaxTEXTAddUpdateDialog;
import Faxs.CL_FaxTypeDialog;

import Graphics.CL_GraphCircleDialog;
import Graphics.CL_GraphCircleDialog2;
import Graphics.CL_GraphCircleDialog3;

import Groups.CL_GroupAddDialog;
import Groups.CL_GroupByAlphaDialog;
import Groups.CL_GroupByCriteriaDialog;
import Groups.CL_GroupByRangeDialog;
import Groups.CL_GroupDeleteDialog;
import Groups.CL_GroupDuplicatesDialog;
import Groups.CL_GroupSentDialog;

import Help.CL_AboutDialog;

import Options.CL_ParametersSMTPPOPDialog;
import Options.CL_StyleDialog;

import RXTX.CL_RXTXDialog;

import Reception.CL_ReceptionDialog;
import Reception.CL_SondagesDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.w3c.dom.Document;

/**
 * Holds every command action, the shared dialogs and the open database folder. Each dialog
 * receives this frame in its constructor, and other classes reach the dialogs through the getters
 * further down.
 */
public class CL_Controller extends JFrame implements CL_Constants{

	private static final long serialVersionUID = 5121184787445969818L;

	/**
	 * Application object passed to the constructor; its getController() supplies the parent for
	 * message boxes and the bounds saved when the program exits.
	 */
	private CL_Application m_theApp 			 						= null;		
	
	/**
	 * Folder of the open database, or null when none is open. A non-null value is not enough by
	 * itself: isConnected also requires FAST_DB.HERE to exist in it, and both database handlers
	 * set this back to null when a folder is refused.
	 */
	private File	m_filDataBase												= null;

	//Menus
	private JMenu   m_mnufile   												= null;
	/**
	 * Top-level menus filled in the constructor; they are added to the menu bar in the order
	 * m_mnufile, m_mnuData, m_mnuGroup, m_mnuMail, m_mnuAction, m_mnuTreatment, m_mnuReception,
	 * m_mnuGraphics, m_mnuOption, m_mnuHelp.
	 */
	private JMenu   m_mnuData   												= null;
	private JMenu   m_mnuGroup  												= null;
	private JMenu   m_mnuMail   												= null;
	private JMenu   m_mnuOption 												= null;	
	private JMenu   m_mnuAction 												= null;
	private JMenu   m_mnuTreatment 												= null;
	private JMenu   m_mnuHelp   												= null;
	private JMenu	m_mnuReception												= null;
	private JMenu	m_mnuGraphics												= null;

	//Menus actions
	private FileAction m_actRxTx												= null;
	/**
	 * Its label is the fixed text RxTxInstaller rather than a translated string, so its label
	 * stays the same in every language.
	 */
	private FileAction m_actRxTxInstaller										= null;
	
	/**
	 * Every command is a FileAction, and the handler tells them apart only by label text, so each
	 * action here must end up with a label that differs from all the others.
	 */
	private FileAction m_actNewDataBase											= null;
	private FileAction m_actSelectDataBase										= null;
	private FileAction m_actAddOne 												= null;
	private FileAction m_actDeleteAll 											= null;
	private FileAction m_actImport												= null;
	private FileAction m_actSeparate 											= null;
	private FileAction m_actSeparatebyTown 										= null;
	private FileAction m_actSeparatebyDep 										= null;
	private FileAction m_actSeparatebyCP 										= null;
	private FileAction m_actSeparatebyOther 									= null;
	private FileAction m_actPackets 											= null;

	private FileAction m_actDoublons											= null;
	private FileAction m_actDoublonsGroup 										= null;
	private FileAction m_actSearch 												= null;
	private FileAction m_actReset 												= null;
	private FileAction m_actResetOneGroup 										= null;
	private FileAction m_actSondage 											= null;
	private FileAction m_actClose 												= null;
	private FileAction m_actNewGroup											= null;
	private FileAction m_actDeleteGroup 										= null;
	private FileAction m_actNewMail 											= null;
	private FileAction m_actEditMail 											= null;
	private FileAction m_actDeleteMail 											= null;
	private FileAction m_actMitemex 												= null;
	private FileAction m_actParameter 											= null;
	private FileAction m_actStyle												= null;
	private FileAction m_actAbout 												= null;
	private FileAction m_actHelp 												= null;
	private FileAction m_actBuy                                                 = null;
	private FileAction m_actBatchCreate 										= null;
	private FileAction m_actBatchDelete 										= null;	
	private FileAction m_actBatchReport											= null;
	private FileAction m_actReception											= null;
	private FileAction m_actGraphic												= null;
	private FileAction m_actGraphic2											= null;
	private FileAction m_actGraphic3											= null;
	private FileAction m_actNewVersion											= null;	
	/**
	 * Start and stop are set to opposite states by setMenuBatchEnabled, according to whether
	 * m_dlgBatchMitemex reports a running batch.
	 */
	private FileAction m_actBatchStart											= null;
	private FileAction m_actBatchStop 											= null;
	
	//Toolbar
	private JMenuBar	 m_menuBar = new JMenuBar(); 
	/**
	 * Receives icon-only buttons through addToolBarButton; it is made non-floatable and placed in
	 * the NORTH area of the content pane.
	 */
	private JToolBar     m_toolbar = new JToolBar();	
	
	//Dialog
	private CL_AboutDialog							m_dlgAbout					= null;
	/**
	 * Dialogs built once in the constructor and kept for the life of the frame; handlers show the
	 * same instance each time, calling initialize, reset or restoreParameters first where the
	 * dialog must start from a fresh state.
	 */
	private CL_DataImportDialog						m_dlgImport 				= null;
	private CL_GroupByAlphaDialog					m_dlgSeparate 				= null;
	private CL_GroupByCriteriaDialog				m_dlgSeparateBy 			= null;
	private CL_GroupByRangeDialog					m_dlgPackets 				= null;
	private CL_DataAddDialog						m_dlgAddOne 				= null;
	private CL_FaxDeleteDialog						m_dlgDeleteMail 			= null;
	/**
	 * Unlike most dialogs here, this one is not added to the desktop pane; the new-fax command
	 * only calls setVisible on it.
	 */
	private CL_FaxTypeDialog						m_dlgChoice 				= null;
	private CL_FaxHTMLAddUpdateDialog				m_dlgHTMLAddUpdateMail 		= null;
	private CL_FaxFILEAddUpdateDialog				m_dlgFILEAddUpdateMail 		= null;
	private CL_FaxTEXTAddUpdateDialog				m_dlgTEXTAddUpdateMail 		= null;
	private CL_GroupAddDialog						m_dlgAddGroup 				= null;
	private CL_MitemexDialog							m_dlgMitemex 				= null;
	private CL_BatchMitemexDialog					m_dlgBatchMitemex 			= null;
	private CL_BatchDeleteDialog					m_dlgBatchDelete 			= null;
	private CL_BatchReportDialog					m_dlgBatchReport 			= null;
	private CL_ParametersSMTPPOPDialog					m_dlgParameter 				= null;
	private CL_StyleDialog							m_dlgStyle 					= null;
	private CL_FaxSelectionDialog					m_dlgSelectionMail 			= null;
	private CL_GroupDeleteDialog					m_dlgSelectionGroup 		= null;
	private CL_DataSearchDialog						m_dlgSearchData 			= null;
	private CL_GroupSentDialog							m_dlgResetOneGroup			= null;
	private CL_ReceptionDialog						m_dlgReception				= null;
	private CL_SondagesDialog						m_dlgSondages              	= null;
	private CL_GroupDuplicatesDialog 				m_dlgDuplicatesGroup		= null;
	private CL_GraphCircleDialog						m_dlgGraphCircle			= null;
	private CL_GraphCircleDialog2						m_dlgGraphCircle2			= null;	
	private CL_GraphCircleDialog3						m_dlgGraphCircle3			= null;
	
	//Status bar
	private CL_StatusBar                                m_statusBar                = null;
	
	/**
	 * Fills the CENTER area of the content pane; every dialog except m_dlgAbout and m_dlgChoice is
	 * added to it in the constructor.
	 */
	private JDesktopPane 							    m_desktopPane 		 		= null;

	/**
	 * Assembles the window in a fixed order: menus and actions, then the toolbar, status bar and
	 * desktop pane, then pack, then the dialogs, then setMenus. setMenus must come after the
	 * dialogs because its connected branch calls setMenuBatchEnabled, which asks m_dlgBatchMitemex
	 * whether a batch is running. m_filDataBase is still null at that point, so the first setMenus
	 * call always takes the disconnected branch.
	 */
	public CL_Controller(final CL_Application _theApp){
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle("FastFaxer");		
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("images/fastfaxer.gif"));		
		// The close button goes through WindowHandler, which waits for reception to finish and
		// saves the window bounds before exiting.
		this.addWindowListener(new WindowHandler());
		m_theApp = _theApp;
		setJMenuBar(m_menuBar);			
		
		// Menu titles are translated into the current language CL_Application.m_sLang; only the
		// help menu uses a literal title, a question mark.
		m_mnufile   =  CL_AWT.createMenu12(CL_Translations.translateByID(2, CL_Application.m_sLang));
		m_mnuMail   =  CL_AWT.createMenu12(CL_Translations.translateByID(3, CL_Application.m_sLang));
		m_mnuData   =  CL_AWT.createMenu12(CL_Translations.translateByID(4, CL_Application.m_sLang));	
		m_mnuGroup   =  CL_AWT.createMenu12(CL_Translations.translateByID(72, CL_Application.m_sLang));				
		m_mnuAction =  CL_AWT.createMenu12(CL_Translations.translateByID(5, CL_Application.m_sLang));
		m_mnuTreatment =  CL_AWT.createMenu12(CL_Translations.translateByID(115, CL_Application.m_sLang));
		m_mnuReception =  CL_AWT.createMenu12(CL_Translations.translateByID(122, CL_Application.m_sLang));
		m_mnuOption =  CL_AWT.createMenu12(CL_Translations.translateByID(6, CL_Application.m_sLang));	
		m_mnuGraphics =  CL_AWT.createMenu12(CL_Translations.translateByID(173, CL_Application.m_sLang));
		m_mnuHelp = CL_AWT.createMenu12("?");
		
		// The middle constructor argument is the keystroke, and every action in this file passes
		// null for it, so no command has an accelerator. Most actions repeat the label as tooltip,
		// which is the only text the icon-only toolbar buttons show.
		m_actNewDataBase = new FileAction(CL_Translations.translateByID(195, CL_Application.m_sLang), null, CL_Translations.translateByID(195, CL_Application.m_sLang));
		m_actSelectDataBase = new FileAction(CL_Translations.translateByID(196, CL_Application.m_sLang), null, CL_Translations.translateByID(196, CL_Application.m_sLang));
		m_actClose = new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), null, CL_Translations.translateByID(13, CL_Application.m_sLang));
		// Icons load from files under CL_Path.getDefault(). ImageIcon raises no exception when a
		// file is missing; the action then simply has an empty icon.
		m_actNewDataBase.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/new.png")); 
		m_actSelectDataBase.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/select.png"));
		m_actClose.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/close.png"));
		CL_AWT.createMenuItem12(m_mnufile,m_actNewDataBase);
		CL_AWT.createMenuItem12(m_mnufile,m_actSelectDataBase);
		m_mnufile.addSeparator();
		CL_AWT.createMenuItem12(m_mnufile,m_actClose);
		
		// All data-related actions are created here, but m_actSeparate, the m_actSeparateby ones,
		// m_actPackets, m_actDoublonsGroup and m_actResetOneGroup go in the group menu,
		// m_actSondage goes in the reception menu and m_actNewVersion in the help menu.
		m_actAddOne = new FileAction(CL_Translations.translateByID(99, CL_Application.m_sLang), null, CL_Translations.translateByID(99, CL_Application.m_sLang));	
		m_actDeleteAll = new FileAction(CL_Translations.translateByID(102, CL_Application.m_sLang), null, CL_Translations.translateByID(102, CL_Application.m_sLang));
		// The import label carries a file-type suffix. The handler reads NAME back from the
		// action, so it compares against the full text, suffix included.
		m_actImport = new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang) + " (*.TAB, *.CSV)", null, CL_Translations.translateByID(11, CL_Application.m_sLang) + " (*.TAB, *.CSV)");
		m_actSeparate = new FileAction(CL_Translations.translateByID(104, CL_Application.m_sLang), null, CL_Translations.translateByID(104, CL_Application.m_sLang));
		m_actSeparatebyTown = new FileAction(CL_Translations.translateByID(198, CL_Application.m_sLang), null, CL_Translations.translateByID(198, CL_Application.m_sLang));
		m_actSeparatebyDep = new FileAction(CL_Translations.translateByID(200, CL_Application.m_sLang), null, CL_Translations.translateByID(200, CL_Application.m_sLang));
		m_actSeparatebyCP = new FileAction(CL_Translations.translateByID(199, CL_Application.m_sLang), null, CL_Translations.translateByID(199, CL_Application.m_sLang));
		m_actSeparatebyOther = new FileAction(CL_Translations.translateByID(137, CL_Application.m_sLang), null, CL_Translations.translateByID(137, CL_Application.m_sLang));
		m_actPackets = new FileAction(CL_Translations.translateByID(107, CL_Application.m_sLang), null, CL_Translations.translateByID(107, CL_Application.m_sLang));
		// Both duplicate-removal labels add the same bracketed suffix from translation 42, so the
		// two names differ only through translations 109 and 141.
		m_actDoublons = new FileAction(CL_Translations.translateByID(109, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")", null, CL_Translations.translateByID(109, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")");
		m_actDoublonsGroup = new FileAction(CL_Translations.translateByID(141, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")", null, CL_Translations.translateByID(141, CL_Application.m_sLang) + " (" + CL_Translations.translateByID(42, CL_Application.m_sLang) + ")");
		m_actReset = new FileAction(CL_Translations.translateByID(85, CL_Application.m_sLang), null, CL_Translations.translateByID(85, CL_Application.m_sLang));
		m_actResetOneGroup = new FileAction(CL_Translations.translateByID(100, CL_Application.m_sLang), null, CL_Translations.translateByID(100, CL_Application.m_sLang));
		m_actSearch = new FileAction(CL_Translations.translateByID(110, CL_Application.m_sLang), null, CL_Translations.translateByID(110, CL_Application.m_sLang));
		m_actNewVersion = new FileAction(CL_Translations.translateByID(23, CL_Application.m_sLang), null, CL_Translations.translateByID(23, CL_Application.m_sLang));
		m_actSondage = new FileAction(CL_Translations.translateByID(213, CL_Application.m_sLang), null, CL_Translations.translateByID(213, CL_Application.m_sLang));
		CL_AWT.createMenuItem12(m_mnuData,m_actImport);
		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12(m_mnuData,m_actAddOne);
		m_mnuData.addSeparator();		
		CL_AWT.createMenuItem12(m_mnuData,m_actDeleteAll);
		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12(m_mnuData,m_actSearch);
		m_mnuData.addSeparator();				
		CL_AWT.createMenuItem12(m_mnuData,m_actReset);	
		m_mnuData.addSeparator();		
		CL_AWT.createMenuItem12(m_mnuData,m_actDoublons);
		
		m_actNewMail = new FileAction(CL_Translations.translateByID(14, CL_Application.m_sLang), null, CL_Translations.translateByID(14, CL_Application.m_sLang));
		m_actEditMail = new FileAction(CL_Translations.translateByID(15, CL_Application.m_sLang), null, CL_Translations.translateByID(15, CL_Application.m_sLang));
		m_actDeleteMail = new FileAction(CL_Translations.translateByID(16, CL_Application.m_sLang), null, CL_Translations.translateByID(16, CL_Application.m_sLang));
		CL_AWT.createMenuItem12(m_mnuMail,m_actNewMail);
		CL_AWT.createMenuItem12(m_mnuMail,m_actEditMail);
		CL_AWT.createMenuItem12(m_mnuMail,m_actDeleteMail);		
		
		m_actNewGroup = new FileAction(CL_Translations.translateByID(17, CL_Application.m_sLang), null, CL_Translations.translateByID(17, CL_Application.m_sLang));
		m_actDeleteGroup = new FileAction(CL_Translations.translateByID(18, CL_Application.m_sLang), null, CL_Translations.translateByID(18, CL_Application.m_sLang));				
		CL_AWT.createMenuItem12(m_mnuGroup,m_actNewGroup);
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12(m_mnuGroup,m_actDeleteGroup);
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12(m_mnuGroup,m_actSeparate);
		CL_AWT.createMenuItem12(m_mnuGroup,m_actPackets);
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12(m_mnuGroup,m_actSeparatebyTown);
		CL_AWT.createMenuItem12(m_mnuGroup,m_actSeparatebyCP);
		CL_AWT.createMenuItem12(m_mnuGroup,m_actSeparatebyDep);
		CL_AWT.createMenuItem12(m_mnuGroup,m_actSeparatebyOther);
		m_mnuGroup.addSeparator();				
		CL_AWT.createMenuItem12(m_mnuGroup,m_actResetOneGroup);		
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12(m_mnuGroup,m_actDoublonsGroup);
		
		// m_actMitemex is the only entry of the action menu; the treatment menu holds the batch
		// create, delete, report, start and stop commands, with separators between those three
		// groups.
		m_actMitemex = new FileAction(CL_Translations.translateByID(19, CL_Application.m_sLang), null, CL_Translations.translateByID(19, CL_Application.m_sLang));
		m_actBatchCreate = new FileAction(CL_Translations.translateByID(116, CL_Application.m_sLang), null, CL_Translations.translateByID(116, CL_Application.m_sLang));
		m_actBatchDelete = new FileAction(CL_Translations.translateByID(118, CL_Application.m_sLang), null, CL_Translations.translateByID(118, CL_Application.m_sLang));
		m_actBatchReport = new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), null, CL_Translations.translateByID(8, CL_Application.m_sLang));
		m_actBatchStart = new FileAction(CL_Translations.translateByID(237, CL_Application.m_sLang), null, CL_Translations.translateByID(237, CL_Application.m_sLang));
		m_actBatchStop = new FileAction(CL_Translations.translateByID(238, CL_Application.m_sLang), null, CL_Translations.translateByID(238, CL_Application.m_sLang));		
		CL_AWT.createMenuItem12(m_mnuAction,m_actMitemex);
		CL_AWT.createMenuItem12(m_mnuTreatment,m_actBatchCreate);
		CL_AWT.createMenuItem12(m_mnuTreatment,m_actBatchDelete);
		m_mnuTreatment.addSeparator();
		CL_AWT.createMenuItem12(m_mnuTreatment,m_actBatchReport);
		m_mnuTreatment.addSeparator();
		CL_AWT.createMenuItem12(m_mnuTreatment,m_actBatchStart);
		CL_AWT.createMenuItem12(m_mnuTreatment,m_actBatchStop);
		
		m_actReception = new FileAction(CL_Translations.translateByID(123, CL_Application.m_sLang), null, CL_Translations.translateByID(123, CL_Application.m_sLang));
		CL_AWT.createMenuItem12(m_mnuReception,m_actReception);
		m_mnuReception.addSeparator();
		CL_AWT.createMenuItem12(m_mnuReception,m_actSondage);
		
		// Graphic labels start with a bracketed prefix built from translation IDs: 3 for the
		// first, and 161, 3 and 10 joined by slashes for the other two. The second and third
		// labels therefore differ only in their trailing translation, 230 or 231.
		m_actGraphic = new FileAction("[" + CL_Translations.translateByID(3, CL_Application.m_sLang) + "] " + CL_Translations.translateByID(174, CL_Application.m_sLang), null, "[" + CL_Translations.translateByID(3, CL_Application.m_sLang) + "] " + CL_Translations.translateByID(174, CL_Application.m_sLang));		
		m_actGraphic2 = new FileAction("[" +  CL_Translations.translateByID(161, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(3, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(10, CL_Application.m_sLang) + "] " + CL_Translations.translateByID(230, CL_Application.m_sLang), null, "[" +  CL_Translations.translateByID(161, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(3, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(10, CL_Application.m_sLang) + "] " + CL_Translations.translateByID(230, CL_Application.m_sLang));		
		m_actGraphic3 = new FileAction("[" +  CL_Translations.translateByID(161, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(3, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(10, CL_Application.m_sLang) + "] " + CL_Translations.translateByID(231, CL_Application.m_sLang), null, "[" +  CL_Translations.translateByID(161, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(3, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(10, CL_Application.m_sLang) + "] " + CL_Translations.translateByID(231, CL_Application.m_sLang));
		m_actGraphic.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/graphic.png"));
		m_actGraphic2.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/graphic.png"));
		m_actGraphic3.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/graphic.png"));
		CL_AWT.createMenuItem12(m_mnuGraphics,m_actGraphic);
		m_mnuGraphics.addSeparator();
		CL_AWT.createMenuItem12(m_mnuGraphics,m_actGraphic2);
		CL_AWT.createMenuItem12(m_mnuGraphics,m_actGraphic3);
		
		m_actParameter = new FileAction(CL_Translations.translateByID(20, CL_Application.m_sLang), null, CL_Translations.translateByID(20, CL_Application.m_sLang));
		m_actStyle = new FileAction(CL_Translations.translateByID(45, CL_Application.m_sLang), null, CL_Translations.translateByID(45, CL_Application.m_sLang));
		m_actParameter.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/parameters.png"));
		m_actStyle.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/donnees.png"));		
		CL_AWT.createMenuItem12(m_mnuOption,m_actParameter);
		CL_AWT.createMenuItem12(m_mnuOption,m_actStyle);
		
		m_actHelp = new FileAction(CL_Translations.translateByID(7, CL_Application.m_sLang), null, CL_Translations.translateByID(7, CL_Application.m_sLang));
		m_actBuy = new FileAction(CL_Translations.translateByID(211, CL_Application.m_sLang), null, CL_Translations.translateByID(211, CL_Application.m_sLang));
		m_actAbout = new FileAction(CL_Translations.translateByID(21, CL_Application.m_sLang), null, CL_Translations.translateByID(21, CL_Application.m_sLang));
		// The RxTx label uses translation 171 while its tooltip uses translation 7, the same ID as
		// the help label; dispatch reads only the label, so the two commands stay apart.
		m_actRxTx = new FileAction(CL_Translations.translateByID(171, CL_Application.m_sLang) + " (RxTx)", null, CL_Translations.translateByID(7, CL_Application.m_sLang) + " (RxTx)");
		m_actRxTxInstaller= new FileAction("RxTxInstaller", null, "RxTxInstaller");
		m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/buy.png"));
		m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/help.png"));		
		m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/version.png"));
		m_actRxTx.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/parameters.png"));
		m_actRxTxInstaller.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/parameters.png"));
		CL_AWT.createMenuItem12(m_mnuHelp,m_actBuy);
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12(m_mnuHelp,m_actNewVersion);
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12(m_mnuHelp,m_actRxTx);
		CL_AWT.createMenuItem12(m_mnuHelp,m_actRxTxInstaller);
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12(m_mnuHelp,m_actHelp);
		CL_AWT.createMenuItem12(m_mnuHelp,m_actAbout);

		// Icons for the remaining actions are attached here. The toolbar buttons are built further
		// down, so each icon is already set when addToolBarButton creates its button.
		m_actAddOne.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/addgroup.png")); 
		m_actDeleteAll.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/deleteall.png"));
		m_actImport.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/import.png"));
		m_actResetOneGroup.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/reset.png"));
		m_actReset.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/reset.png"));		
		m_actSearch.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/search.png"));
		m_actSeparate.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/tri1.png"));
		m_actPackets.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/tri2.png"));
		m_actSeparatebyTown.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/tri3.png"));
		m_actSeparatebyCP.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/tri4.png"));
		m_actSeparatebyOther.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/tri6.png"));
		m_actSeparatebyDep.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/tri5.png"));		
		m_actDoublons.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/doublons.png"));
		m_actDoublonsGroup.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/doublons.png"));		
		m_actNewGroup.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/adddata.png"));
		m_actDeleteGroup.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/deletedata.png"));
		m_actNewMail.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/addfax.png"));
		m_actEditMail.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/editfax.png"));
		m_actDeleteMail.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/delfax.png"));
		m_actBatchCreate.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/addbatch.png"));
		m_actBatchDelete.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/delbatch.png"));
		m_actBatchReport.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/rapbatch.png"));
		m_actMitemex.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/faxer.png"));
		m_actReception.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/recept.png"));
		m_actSondage.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/sondage.png"));
		m_actNewVersion.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/telechargement.png"));	
		m_actBatchStart.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/start.png"));
		m_actBatchStop.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "images/stop.png"));				
		
		// Menu bar order; the menus are already filled at this point.
		m_menuBar.add(m_mnufile);
		m_menuBar.add(m_mnuData);
		m_menuBar.add(m_mnuGroup);
		m_menuBar.add(m_mnuMail);
		m_menuBar.add(m_mnuAction);
		m_menuBar.add(m_mnuTreatment);
		m_menuBar.add(m_mnuReception);
		m_menuBar.add(m_mnuGraphics);
		m_menuBar.add(m_mnuOption);		
		m_menuBar.add(m_mnuHelp);
		
		// Only some actions get a toolbar button: m_actClose, m_actDeleteAll, m_actReset,
		// m_actResetOneGroup, m_actDoublonsGroup, m_actParameter, m_actStyle, m_actBuy,
		// m_actAbout, m_actNewVersion and both RxTx actions are reachable only from the menus.
		addToolBarButton( m_actNewDataBase ); 
		addToolBarButton( m_actSelectDataBase ); 
		m_toolbar.addSeparator();
		addToolBarButton( m_actImport );
		m_toolbar.addSeparator();
		addToolBarButton( m_actAddOne );
		m_toolbar.addSeparator();				
		addToolBarButton( m_actNewGroup );
		addToolBarButton( m_actDeleteGroup );
		m_toolbar.addSeparator();
		addToolBarButton( m_actDoublons );
		m_toolbar.addSeparator();
		addToolBarButton( m_actSearch );
		m_toolbar.addSeparator();
		addToolBarButton( m_actSeparate );		
		addToolBarButton( m_actPackets );
		addToolBarButton( m_actSeparatebyTown );
		addToolBarButton( m_actSeparatebyCP );
		addToolBarButton( m_actSeparatebyDep );
		addToolBarButton( m_actSeparatebyOther );
		m_toolbar.addSeparator();
		addToolBarButton( m_actNewMail );
		addToolBarButton( m_actEditMail );
		addToolBarButton( m_actDeleteMail );
		m_toolbar.addSeparator();
		addToolBarButton( m_actMitemex );
		m_toolbar.addSeparator();
		addToolBarButton( m_actBatchCreate );
		addToolBarButton( m_actBatchDelete );
		addToolBarButton( m_actBatchReport );
	
		// Start and stop sit next to the other batch buttons; setMenuBatchEnabled keeps exactly
		// one of them enabled while a database is open.
		addToolBarButton( m_actBatchStart );
		addToolBarButton( m_actBatchStop );
		m_toolbar.addSeparator();
		addToolBarButton( m_actReception );
		addToolBarButton( m_actSondage );
		m_toolbar.addSeparator();
		addToolBarButton( m_actGraphic );
		addToolBarButton( m_actGraphic2 );
		addToolBarButton( m_actGraphic3 );
		m_toolbar.addSeparator();
		addToolBarButton( m_actHelp );
		
		// Dark grey line border around uneven empty padding: createEmptyBorder takes top, left,
		// bottom, right, so this gives 2 px top, left and right and 4 px at the bottom.
		m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),BorderFactory.createEmptyBorder(2,2,4,2)));
		m_toolbar.setFloatable(false);		
		getContentPane().add(m_toolbar, BorderLayout.NORTH);		

		// The status bar receives this frame; the database-copy worker at the end drives its
		// progress through static fields of CL_StatusBar.
		m_statusBar = new CL_StatusBar(this);
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);
	
		m_desktopPane = new JDesktopPane();
		m_desktopPane.setBackground(Color.gray);
	    // A JFrame's default content pane is a JPanel, which is why this cast holds; the toolbar
	    // and status bar were already added through the same pane.
	    final JPanel contentPane = (JPanel)getContentPane();
	    contentPane.add(m_desktopPane, BorderLayout.CENTER);	   
	    // pack runs before any dialog exists, so it sizes the frame from the toolbar, the status
	    // bar and the empty desktop pane.
	    this.pack();
		
	    // Each dialog receives this frame; all except the about dialog and m_dlgChoice are added
	    // to the desktop pane right after they are built.
	    m_dlgAbout = new CL_AboutDialog(this);	
		m_dlgAddOne = new CL_DataAddDialog(this);
		m_desktopPane.add(m_dlgAddOne);
		m_dlgImport = new CL_DataImportDialog(this);
		m_desktopPane.add(m_dlgImport);
		m_dlgSeparate = new CL_GroupByAlphaDialog(this);
		m_desktopPane.add(m_dlgSeparate);
		m_dlgSeparateBy = new CL_GroupByCriteriaDialog(this);
		m_desktopPane.add(m_dlgSeparateBy);
		m_dlgPackets = new CL_GroupByRangeDialog(this);
		m_desktopPane.add(m_dlgPackets);
		m_dlgMitemex = new CL_MitemexDialog(this);
		m_desktopPane.add(m_dlgMitemex);		
		m_dlgBatchDelete = new CL_BatchDeleteDialog(this);
		m_desktopPane.add(m_dlgBatchDelete);
		m_dlgBatchReport = new CL_BatchReportDialog(this);
		m_desktopPane.add(m_dlgBatchReport);
		m_dlgParameter = new CL_ParametersSMTPPOPDialog(this);
		m_desktopPane.add(m_dlgParameter);
		m_dlgStyle = new CL_StyleDialog(this);
		m_desktopPane.add(m_dlgStyle);						
		m_dlgDeleteMail = new CL_FaxDeleteDialog(this);
		m_desktopPane.add(m_dlgDeleteMail);
		m_dlgChoice = new CL_FaxTypeDialog(this);
		m_dlgHTMLAddUpdateMail = new CL_FaxHTMLAddUpdateDialog(this);
		m_desktopPane.add(m_dlgHTMLAddUpdateMail);
		m_dlgFILEAddUpdateMail = new CL_FaxFILEAddUpdateDialog(this);
		m_desktopPane.add(m_dlgFILEAddUpdateMail);
		m_dlgTEXTAddUpdateMail = new CL_FaxTEXTAddUpdateDialog(this);
		m_desktopPane.add(m_dlgTEXTAddUpdateMail);
		m_dlgAddGroup = new CL_GroupAddDialog(this);
		m_desktopPane.add(m_dlgAddGroup);
		m_dlgSelectionMail = new CL_FaxSelectionDialog(this);
		m_desktopPane.add(m_dlgSelectionMail);
		m_dlgSelectionGroup = new CL_GroupDeleteDialog(this);
		m_desktopPane.add(m_dlgSelectionGroup);
		m_dlgSearchData = new CL_DataSearchDialog(this);
		m_desktopPane.add(m_dlgSearchData);	
		
		m_dlgResetOneGroup = new CL_GroupSentDialog(this);
		m_desktopPane.add(m_dlgResetOneGroup);
		m_dlgBatchMitemex = new CL_BatchMitemexDialog(this);
		m_desktopPane.add(m_dlgBatchMitemex);
		
		m_dlgReception = new CL_ReceptionDialog(this);
		m_desktopPane.add(m_dlgReception);
		m_dlgSondages = new CL_SondagesDialog(this);
		m_desktopPane.add(m_dlgSondages);
		m_dlgDuplicatesGroup = new CL_GroupDuplicatesDialog(this);
		m_desktopPane.add(m_dlgDuplicatesGroup);
		m_dlgGraphCircle = new CL_GraphCircleDialog(this);
		m_desktopPane.add(m_dlgGraphCircle);
		m_dlgGraphCircle2 = new CL_GraphCircleDialog2(this);
		m_desktopPane.add(m_dlgGraphCircle2);
		m_dlgGraphCircle3 = new CL_GraphCircleDialog3(this);
		m_desktopPane.add(m_dlgGraphCircle3);
		
		// m_filDataBase is still null here, so the data commands start disabled while the two
		// database commands keep their default enabled state and remain usable.
		setMenus();
		
		m_actBatchStop.setEnabled(false);
		
		// The parameter dialog opens at startup only when CL_Application.m_bFirstStart is true.
		m_dlgParameter.setVisible(CL_Application.m_bFirstStart);
	}
	
	/**
	 * Handles the window's close button with the same steps as the close command in FileAction:
	 * wait for reception, save the bounds, then exit.
	 */
	class WindowHandler extends WindowAdapter {
		@Override
		public void windowClosing(final WindowEvent e) {		
			// Polls once per second until the reception dialog stops reporting that it is running;
			// the close does not go ahead while it runs, however long that takes.
			while(m_dlgReception.isRunning()) {
				try {
					Thread.sleep(1000);
				}
				catch(InterruptedException e1) {
					// An interrupt only prints its stack trace; the loop keeps polling.
					e1.printStackTrace();
				}	
				Thread.yield();
			}
			
			// Position and size are saved as strings under APPX, APPY, APPWIDTH and APPHEIGHT;
			// width and height are cast to int, so a width of 1024.0 is stored as 1024.
			CL_Parameters.set("APPX", "" + m_theApp.getController().getX());
			CL_Parameters.set("APPY", "" + m_theApp.getController().getY());
			
			CL_Parameters.set("APPWIDTH", "" + (int)m_theApp.getController().getBounds().getWidth());
			CL_Parameters.set("APPHEIGHT", "" + (int)m_theApp.getController().getBounds().getHeight());
			
			// Ends the JVM at once, so the bounds must be stored before this line.
			System.exit(0);
		}
	}      
	
	/**
	 * JToolBar.add(Action) creates a button bound to the action, so enabling or disabling the
	 * action also updates the button. Clearing the text leaves only the icon, and the action's
	 * SHORT_DESCRIPTION serves as tooltip; the raised bevel border gives each button its own
	 * frame.
	 */
	private JButton addToolBarButton( Action _action ) {
	    final JButton button = m_toolbar.add( _action );
	    button.setBorder( BorderFactory.createRaisedBevelBorder() ); 
	    button.setText( null );
	    return button;
	}
	
	/**
	 * While a batch runs, start is off, stop is on and both database commands are off, so the
	 * database cannot be created or changed mid-batch; when no batch runs, the states are the
	 * reverse. isBatchRunning is asked separately for each of the three settings.
	 */
	public void setMenuBatchEnabled(){
		m_actBatchStart.setEnabled(!m_dlgBatchMitemex.isBatchRunning());
		m_actBatchStop.setEnabled(m_dlgBatchMitemex.isBatchRunning());
		setMenusDataBase(!m_dlgBatchMitemex.isBatchRunning());
	}
	
	/**
	 * One action class serves every command. Each instance remembers its label in m_sName, and
	 * actionPerformed chooses the work by matching that label against the NAME of each action
	 * field of the outer frame.
	 */
	public class FileAction extends AbstractAction { 

		private static final long serialVersionUID = -5401948103402060774L;

		/**
		 * Label fixed at construction. If NAME were later changed with putValue, this copy would
		 * stop matching and the command would do nothing.
		 */
		private String m_sName = null;
		
		/**
		 * NAME is set through the AbstractAction constructor; a tooltip is added only when one is
		 * given.
		 */
		FileAction( final String _strName, final String _strTooltip ) { 
			super( _strName ); 
			m_sName = _strName;
			if(_strTooltip != null){
				putValue( SHORT_DESCRIPTION, _strTooltip);
			}
		}       
		        
		/**
		 * Delegates to the two-argument form, then adds an accelerator only when a keystroke is
		 * given.
		 */
		FileAction( final String _strName, final KeyStroke _keyStroke, final String _strTooltip ){
		    this( _strName, _strTooltip );       
		    if ( _keyStroke != null ) {
		    	putValue( ACCELERATOR_KEY, _keyStroke );
		    }
		    if(_strTooltip != null){
		    	putValue( SHORT_DESCRIPTION, _strTooltip);
		    }
		}// end FileAction constructor          
		
		/**
		 * Branches are tested from top to bottom and only the first matching label runs; if two
		 * actions shared a label, the lower branch could never be reached. Long work is passed to
		 * worker threads so this handler returns quickly, except for close, which waits for
		 * reception on the event thread.
		 */
		@Override
		public void actionPerformed( final ActionEvent e ) {      	
			if(m_sName.equals(m_actBatchStart.getValue(NAME))) {     		
				m_dlgBatchMitemex.startBatch();
			}      	
			else if(m_sName.equals(m_actBatchStop.getValue(NAME))) {      		
				m_dlgBatchMitemex.stopBatch();
			}
			else if(m_sName.equals(m_actReset.getValue(NAME))) {               
	               // Reset asks for confirmation with translation 86, the same prompt used by
	               // delete-all and duplicate removal; only OK starts the worker, so Cancel or
	               // closing the box changes nothing.
	               int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)), "FastFaxer", JOptionPane.OK_CANCEL_OPTION); 
	               if (ret == JOptionPane.OK_OPTION){
	            	   // The worker disables the data commands itself, so the user cannot start a
	            	   // second data job while this one runs.
	            	   new threadISSENT ().start();
	               }  
			}
			else if(m_sName.equals(m_actDeleteAll.getValue(NAME))) {               
	               int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)), "FastFaxer", JOptionPane.OK_CANCEL_OPTION); 
	               if (ret == JOptionPane.OK_OPTION){
	            	   // Removes all data, groups and group links on a worker thread once the user
	            	   // confirms with OK.
	            	   new threadDeleteAll().start();
	               }  
			}
			else if(m_sName.equals(m_actSondage.getValue(NAME))) {                     
		    	  // Opens the survey dialog with no check that a database or groups exist.
		    	  m_dlgSondages.setVisible(true);
			}
			else if(m_sName.equals(m_actAbout.getValue(NAME))) {

				// initialize is called before every showing, and the box is centred on the main
				// window.
				m_dlgAbout.initialize();
				m_dlgAbout.setLocationRelativeTo(m_theApp.getController());            
				m_dlgAbout.setVisible(true);
			}
			else if(m_sName.equals(m_actBuy.getValue(NAME))) {                       
		    	  // The browser is opened only when the platform supports BROWSE; otherwise the
		    	  // command does nothing. The current language code is passed as a query
		    	  // parameter, and URI or I/O errors only print their stack trace.
		    	  if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)){
			    	  try{
			    		  Desktop.getDesktop().browse(new URI("https://www.vendor.example/fastfaxer.aspx?LANGUAGE=" + CL_Application.m_sLang));
			    	  }
			    	  catch(IOException e1){
			    		  e1.printStackTrace();
			    	  } 
			    	  catch (URISyntaxException e1) {
						e1.printStackTrace();
			    	  }
		          }
			}
			else if(m_sName.equals(m_actHelp.getValue(NAME))) {                       
		    	  // Help page, following the same pattern as the buy command with a different
		    	  // query that names the software.
		    	  if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)){
			    	  try{
			    		  Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=FX&LANGUAGE=" + CL_Application.m_sLang));
			    	  }            		  
			    	  catch (URISyntaxException e1) {
						e1.printStackTrace();
			    	  }
			    	  catch (IOException e1) {
						e1.printStackTrace();
			    	  }
		          }
			}
			else if(m_sName.equals(m_actRxTx.getValue(NAME))) {                       
		    	  // RxTx help page; same pattern again with a different software value in the
		    	  // query.
		    	  if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)){
			    	  try{
			    		  Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE=" + CL_Application.m_sLang));
			    	  }            		  
			    	  catch (URISyntaxException e1) {
						e1.printStackTrace();
			    	  }
			    	  catch (IOException e1) {
						e1.printStackTrace();
			    	  }
		          }
			}
			else if(m_sName.equals(m_actRxTxInstaller.getValue(NAME))) {                       
			   // A new installer dialog is created on each use instead of being kept in a field.
			   CL_RXTXDialog rxtxDlg = new CL_RXTXDialog();
			   rxtxDlg.setVisible(true);
			}
        	else if(m_sName.equals(m_actClose.getValue(NAME))) { 
        		// Same wait, save and exit steps as WindowHandler.windowClosing; the two copies
        		// must stay in step so both ways of exiting save the same parameters.
        		while(m_dlgReception.isRunning()) {
    				try {
    					Thread.sleep(1000);
    				}
    				catch(InterruptedException e1) {
    					e1.printStackTrace();
    				}
    				Thread.yield();
    			}
    			
        		CL_Parameters.set("APPX", "" + m_theApp.getController().getX());
				CL_Parameters.set("APPY", "" + m_theApp.getController().getY());
				
				CL_Parameters.set("APPWIDTH", "" + (int)m_theApp.getController().getBounds().getWidth());
				CL_Parameters.set("APPHEIGHT", "" + (int)m_theApp.getController().getBounds().getHeight());
				
        		System.exit(0);
        	}
        	else if(m_sName.equals(m_actImport.getValue(NAME))) {
        		// reset clears the import dialog before each showing.
        		m_dlgImport.reset();
        		m_dlgImport.setVisible(true);
        	}
        	else if(m_sName.equals(m_actDoublons.getValue(NAME))) {
        		// Most group-based commands first check CL_Groups.selectAll(); with zero groups
        		// they show message 143 instead of opening anything. Here a non-empty list also
        		// leads to the shared confirmation before the duplicate worker starts.
        		if (CL_Groups.selectAll().size() > 0){
	               int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)), "FastFaxer", JOptionPane.OK_CANCEL_OPTION); 
	               if (ret == JOptionPane.OK_OPTION){
	            	   new threadDuplicates ().start();
	               }  
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actGraphic.getValue(NAME))) {
        		// The three graph commands and the per-group duplicate command share the same
        		// group check and open their dialogs directly, without initialize or refresh.
        		if (CL_Groups.selectAll().size() > 0){
	  		    	  m_dlgGraphCircle.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actGraphic2.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
	  		    	 m_dlgGraphCircle2.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actGraphic3.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
	  		    	 m_dlgGraphCircle3.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actDoublonsGroup.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
	  		    	  m_dlgDuplicatesGroup.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actSeparate.getValue(NAME))) {
        		// Alphabetical separation needs at least one group, like the other splitting
        		// commands.
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgSeparate.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}  
			else if(m_sName.equals(m_actReception.getValue(NAME))) {            		
				// Reception opens with no precondition; its isRunning state is what the exit paths
				// wait on.
				m_dlgReception.setVisible(true);
			}
        	else if(m_sName.equals(m_actSeparatebyCP.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
        			// One criteria dialog serves four commands, so setFuntion must run before
        			// setVisible to pick the mode: town uses 1, CP 2, Dep 3 and Other 4, going by
        			// the action field names.
        			m_dlgSeparateBy.setFuntion(2);
                	m_dlgSeparateBy.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actSeparatebyOther.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgSeparateBy.setFuntion(4);
                	m_dlgSeparateBy.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}  
        	else if(m_sName.equals(m_actSeparatebyTown.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgSeparateBy.setFuntion(1);
                	m_dlgSeparateBy.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actSeparatebyDep.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgSeparateBy.setFuntion(3);
	            	m_dlgSeparateBy.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}  
        	else if(m_sName.equals(m_actPackets.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
        			// Range splitting uses its own dialog and needs no mode value.
        			m_dlgPackets.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}  
    		else if(m_sName.equals(m_actSearch.getValue(NAME))) {
    			if (CL_Groups.selectAll().size() > 0){
    				m_dlgSearchData.setVisible(true);
    			}
    			else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
    		}
        	else if(m_sName.equals(m_actAddOne.getValue(NAME))) {
        		// initialize prepares the add dialog before each showing, as for the about and
        		// new-group dialogs.
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgAddOne.initialize();
        			m_dlgAddOne.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actMitemex.getValue(NAME))) {
        		// Sending needs both a fax and a group. Faxes are checked first, so with neither
        		// present the user sees message 142, not 143.
        		if (CL_Faxs.selectAll().size() > 0){
        			if (CL_Groups.selectAll().size() > 0){
        				m_dlgMitemex.setVisible(true);
        			}
        			else{
	        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
	        		}
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(142, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actBatchCreate.getValue(NAME))) {    		
        		if (CL_Faxs.selectAll().size() > 0){
        			if (CL_Groups.selectAll().size() > 0){
        				// Same two checks as sending; initialize runs before each showing of the
        				// batch dialog.
        				m_dlgBatchMitemex.initialize();
        				m_dlgBatchMitemex.setVisible(true);
        			}
        			else{
	        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
	        		}
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(142, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}        	        	
        	else if(m_sName.equals(m_actBatchDelete.getValue(NAME))) {
        		// Deleting batches needs at least one entry from CL_Scheduler; otherwise message
        		// 144 is shown.
        		if (CL_Scheduler.selectAll().size() > 0){
        			m_dlgBatchDelete.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(144, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actBatchReport.getValue(NAME))) {
        		// The report opens with no precondition, even when nothing is scheduled.
        		m_dlgBatchReport.setVisible(true);
        	}
        	else if(m_sName.equals(m_actParameter.getValue(NAME))) {
        		// restoreParameters loads the stored values into the dialog before it opens; the
        		// style command below does the same with its own dialog.
        		m_dlgParameter.restoreParameters();
        		m_dlgParameter.setVisible(true);
        	}
        	else if(m_sName.equals(m_actStyle.getValue(NAME))) {
        		m_dlgStyle.restoreParameters();
        		m_dlgStyle.setVisible(true);
        	}
        	else if(m_sName.equals(m_actNewMail.getValue(NAME))) {
        		// Opens the fax type chooser, with no check for existing faxes.
        		m_dlgChoice.setVisible(true);
        	}
        	else if(m_sName.equals(m_actNewGroup.getValue(NAME))) {
        		m_dlgAddGroup.initialize();
        		m_dlgAddGroup.setVisible(true);
        	}
        	else if(m_sName.equals(m_actEditMail.getValue(NAME))) {
        		// Editing and deleting faxes need at least one fax; otherwise message 142 is
        		// shown.
        		if (CL_Faxs.selectAll().size() > 0){
        			m_dlgSelectionMail.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(142, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actDeleteMail.getValue(NAME))) {
        		if (CL_Faxs.selectAll().size() > 0){
        			m_dlgDeleteMail.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(142, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actDeleteGroup.getValue(NAME))) {
        		// Deleting a group and resetting one group both need at least one group, reported
        		// with message 143 otherwise.
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgSelectionGroup.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actResetOneGroup.getValue(NAME))) {
        		if (CL_Groups.selectAll().size() > 0){
        			m_dlgResetOneGroup.setVisible(true);
        		}
        		else{
        			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(143, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);     
        		}
        	}
        	else if(m_sName.equals(m_actNewDataBase.getValue(NAME))) {
        		
           		// The chooser starts at JFileChooser's default directory plus a fixed new
           		// subfolder name that may not exist yet; when it returns null nothing changes, not
           		// even the menus.
           		File file = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(), new JFileChooser(), CL_Translations.translateByID(195, CL_Application.m_sLang),CL_Translations.translateByID(195, CL_Application.m_sLang),new File(new JFileChooser().getCurrentDirectory() + "/NEW_FASTFAXER_DATABASE/"));      			
           		if (file != null){
               		// m_filDataBase is set before the marker check, which is why the refusal
               		// branch clears it again.
               		m_filDataBase = file;
               		// A new database may only go in a folder that has no FAST_DB.HERE marker; a
               		// folder that already holds a database is refused.
               		if (!new File(file.getPath() + "/FAST_DB.HERE").exists()){
	               		setTitle("FastFaxer : " + m_filDataBase.getPath()); 
	               		
	               		// mkdirs also creates missing parent folders. The four template files are
	               		// then copied from the XML folder under CL_Path.getDefault(), the marker
	               		// first, so isConnected is true for the folder once the copies succeed.
	               		if (!file.exists()) file.mkdirs();
	               		
	               		//Create files
	               		CL_File.copy(new File(CL_Path.getDefault() + "XML/FAST_DB.HERE"), new File(m_filDataBase.getPath() + "/FAST_DB.HERE"));
	               		CL_File.copy(new File(CL_Path.getDefault() + "XML/DATAS.XML"), new File(m_filDataBase.getPath() + "/DATAS.XML"));
	               		CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPS.XML"), new File(m_filDataBase.getPath() + "/GROUPS.XML"));
	               		CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPSBYGROUPS.XML"), new File(m_filDataBase.getPath() + "/GROUPSBYGROUPS.XML"));
	               		// Stored as CURRENTDATABASE before refreshAll runs, so the stored
	               		// parameter already names the new folder during the refresh.
	               		CL_Parameters.set("CURRENTDATABASE", m_filDataBase.getPath());
	               		
	               		// Reloads the model caches and every dialog, then setMenus enables the
	               		// data commands and sets the title from the folder path.
	               		refreshAll();
	               		setMenus();
               		}
               		else{
               			// Refusal path: the previously open database is closed too, the stored
               			// parameter is emptied, the title reads No Database and message 197 is
               			// shown.
               			m_filDataBase = null;
                   		
               			CL_Parameters.set("CURRENTDATABASE", "");
               			
                   		setTitle("FastFaxer : No Database");
                   		setMenus();
                   		CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(197, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE); 
               		}
           		}
        	}
           	else if(m_sName.equals(m_actSelectDataBase.getValue(NAME))) {             		
           		// Same routine that other classes can call directly through the public
           		// selectDataBase.
           		selectDataBase();
        	} else if (m_sName.equals(m_actNewVersion.getValue(NAME))) {
        		// The upgrade thread is created with false as its argument, and no reference to it
        		// is kept.
        		new CL_AutomaticUpgradeThread(false);
        	}
		}
	} 
	
	/**
	 * Lets the user pick an existing database folder, with the chooser starting from the current
	 * m_filDataBase. The folder counts only if it holds FAST_DB.HERE; it then becomes current, the
	 * parameter and title follow, and all caches and dialogs refresh. Any other folder closes the
	 * open database and shows message 56; a null result leaves everything as it was, menus
	 * included.
	 */
	public void selectDataBase() {
		final File file = CL_OptionOpenPane.showOpenDialogDirectory(m_theApp.getController(), new JFileChooser(), 
				CL_Translations.translateByID(196, CL_Application.m_sLang), CL_Translations.translateByID(196, CL_Application.m_sLang), m_filDataBase);
		if (file != null){
	   		// The marker is checked in the chosen folder itself, not in its parent or its
	   		// subfolders.
	   		if (new File(file.getPath() + "/FAST_DB.HERE").exists()){
	   			m_filDataBase = file;
	       		setTitle("FastFaxer : " + m_filDataBase.getPath());                		
	       		CL_Parameters.set("CURRENTDATABASE", m_filDataBase.getPath());
	       		
	       		refreshAll();
	       		// isDataBasePrevious is asked after refreshAll, and the rows kept in al are read
	       		// after that same refresh; they are what the worker writes into the rebuilt file.
	       		if (CL_Datas.isDataBasePrevious()) {
	       			//DATABASE DE REFERENCE - PROPOSER DE SYNCHRONISER LES DATAS MANQUANTS CÔTE AVEC CELLE ACTIVE ACTUELLEMENT
	       			//RECUPERER TOUTES LES LIGNES DATA ACTUELLES
	       			final ArrayList<CL_BeanData> al = CL_Datas.selectAll();
	       			if (al.size() > 0){//PROPOSER LA SYNCHRO SEULEMENT SI DATAS ACTUELLES
	       				// The rebuild is offered only with rows present, and only after
	       				// translation 172 is confirmed with OK; Cancel leaves the file untouched.
	       				final int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(172, CL_Application.m_sLang)), "FastFaxer", JOptionPane.OK_CANCEL_OPTION); 
	       				if (ret == JOptionPane.OK_OPTION){	
	       					//SAUVEGARDE DU FICHIER DATAS, REMIS EN PLACE SI L'INSERTION ECHOUE
	       					CL_File.copy(new File(file.getPath() + "/DATAS.XML"), new File(file.getPath() + "/DATAS.XML.bak"));
	       					//CREATION FICHIER DATAS
	       					CL_File.copy(new File(CL_Path.getDefault() + "XML/DATAS.XML"), new File(file.getPath() + "/DATAS.XML"));
	       					//INSERTION DES LIGNES DATAS ACTUELLES
			       			new thread(file, al).start();
	       				}
	       			}
	       		}
	   		}
	   		else{
	   			// The chosen folder has no marker, so no database stays open.
	   			m_filDataBase = null;
	       		setTitle("FastFaxer : No DataBase");                		
	       		CL_Parameters.set("CURRENTDATABASE", "");
	       		CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(56, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE); 
	   		}
	   		// Runs after either outcome so the enabled commands match isConnected.
	   		setMenus();
		}
   	}
	
	/**
	 * Getters hand out the single shared instance of each dialog; all are fields set in the
	 * constructor, so they are non-null once construction has finished.
	 */
	public CL_ParametersSMTPPOPDialog getParametersDlg() {
		return m_dlgParameter;
	}
	
	public CL_DataImportDialog getImportDlg() {
		return m_dlgImport;
	}
	
	public CL_GroupByAlphaDialog getSeparateDlg() {
		return m_dlgSeparate;
	}
	
	public CL_GroupByCriteriaDialog getSeparateByCriteriaDlg() {
		return m_dlgSeparateBy;
	}
	
	public CL_GroupByRangeDialog getSeparateByRangeDlg() {
		return m_dlgPackets;
	}
	
	public CL_MitemexDialog getMitemexDlg() {
		return m_dlgMitemex;
	} 
	
	public CL_BatchMitemexDialog getBatchMitemexDlg() {
		return m_dlgBatchMitemex;
	}
	
	public CL_ReceptionDialog getReceptionDlg() {
		return m_dlgReception;
	}
	
	public CL_DataSearchDialog getSearchDlg() {
		return m_dlgSearchData;
	}
	
	public CL_SondagesDialog getEmailSondagesDlg(){
		return m_dlgSondages;
	}
	
	public CL_BatchDeleteDialog getBatchDeleteDlg() {
		return m_dlgBatchDelete;
	}
	
	public CL_BatchReportDialog getBatchReportDlg() {
		return m_dlgBatchReport;
	}
	
	public CL_FaxTEXTAddUpdateDialog getTEXTAddUpdateMailDialog() {
		return m_dlgTEXTAddUpdateMail;
	}
	
	public CL_FaxHTMLAddUpdateDialog getHTMLAddUpdateMailDialog() {
		return m_dlgHTMLAddUpdateMail;
	}
	
	public CL_FaxFILEAddUpdateDialog getFILEAddUpdateMailDialog() {
		return m_dlgFILEAddUpdateMail;
	}
	
	public CL_GroupAddDialog getAddGroupDialog() {
		return m_dlgAddGroup;
	}
	
	public CL_StatusBar getStatusBar(){
		return m_statusBar;
	}
	
	public CL_GroupDuplicatesDialog getDuplicatesDialog() {
		return m_dlgDuplicatesGroup;
	}
	
	public CL_GroupSentDialog getSentDialog() {
		return m_dlgResetOneGroup;
	}
	
	public CL_GraphCircleDialog getGraphCircleDialog() {
		return m_dlgGraphCircle;
	}
	
	public CL_GraphCircleDialog2 getGraphCircleDialog2() {
		return m_dlgGraphCircle2;
	}
	
	public CL_GraphCircleDialog3 getGraphCircleDialog3() {
		return m_dlgGraphCircle3;
	}
	
	/**
	 * The three model caches are refreshed first, Datas, then GroupsByGroups, then Groups, and
	 * only then each dialog that lists their content, so every dialog refresh runs after the
	 * caches.
	 */
	public void refreshAll(){
		CL_Datas.refresh();	
    	CL_GroupsByGroups.refresh();
    	CL_Groups.refresh();	
    	m_dlgSeparate.refresh();
    	m_dlgSeparateBy.refresh();
    	m_dlgPackets.refresh();	
    	m_dlgImport.refresh();	
    	m_dlgMitemex.refresh();
    	m_dlgBatchMitemex.refresh();    	
		m_dlgDeleteMail.refresh();
		m_dlgSelectionMail.refresh();
		m_dlgSelectionGroup.refresh();
		m_dlgAddOne.refresh();	
		m_dlgResetOneGroup.refresh();	
		m_dlgDuplicatesGroup.refresh();
		m_dlgSearchData.refresh();
		m_dlgGraphCircle.refresh();
		m_dlgGraphCircle2.refresh();
		m_dlgGraphCircle3.refresh();		
		m_dlgReception.refresh();
	}
	
	/**
	 * Same as refreshAll but skips the import dialog, the three graph dialogs and the reception
	 * dialog, which are left as they were.
	 */
	public void refreshAllWithoutImport(){
		CL_Datas.refresh();	
    	CL_GroupsByGroups.refresh();
    	CL_Groups.refresh();	
    	m_dlgSeparate.refresh();
    	m_dlgSeparateBy.refresh();
    	m_dlgPackets.refresh();
    	m_dlgMitemex.refresh();
    	m_dlgBatchMitemex.refresh();    	
		m_dlgDeleteMail.refresh();
		m_dlgSelectionMail.refresh();
		m_dlgSelectionGroup.refresh();
		m_dlgAddOne.refresh();	
		m_dlgResetOneGroup.refresh();	
		m_dlgDuplicatesGroup.refresh();
		m_dlgSearchData.refresh();
	}
	
	/**
	 * Enables or disables only the create-database and select-database commands.
	 */
	public void setMenusDataBase(final boolean _b){
		m_actNewDataBase.setEnabled(_b);
		m_actSelectDataBase.setEnabled(_b);
	}
	
	/**
	 * Enables the data commands only when isConnected is true. The disconnected branch leaves the
	 * two database commands alone, so a folder can still be created or chosen. Mail, option, help,
	 * survey, close and batch report commands are not handled here at all, so they stay usable
	 * without a database.
	 */
	public void setMenus(){
		
		if (isConnected()){
			
			// The title shows the full folder path.
			setTitle("FastFaxer : " + m_filDataBase.getPath());
			
			m_actBatchCreate.setEnabled(true);
			m_actBatchDelete.setEnabled(true);
			m_actAddOne.setEnabled(true);
			m_actDeleteAll.setEnabled(true);
			m_actImport.setEnabled(true);
			m_actSeparate.setEnabled(true);
			m_actSeparatebyDep.setEnabled(true);
			m_actSeparatebyTown.setEnabled(true);
			m_actSeparatebyCP.setEnabled(true);
			m_actSeparatebyOther.setEnabled(true);
			m_actPackets.setEnabled(true);
			m_actDoublons.setEnabled(true);
			m_actDoublonsGroup.setEnabled(true);
			m_actSearch.setEnabled(true);
			m_actReset.setEnabled(true);
			m_actResetOneGroup.setEnabled(true);
			m_actNewGroup.setEnabled(true);
			m_actDeleteGroup.setEnabled(true);
			m_actMitemex.setEnabled(true);
			m_actGraphic.setEnabled(true);
			m_actGraphic2.setEnabled(true);
			m_actGraphic3.setEnabled(true);
			m_actReception.setEnabled(true);
			
			// Runs last, so its start, stop and database settings override anything set before it.
			setMenuBatchEnabled();
		}
		else{
			
			setTitle("FastFaxer : No DataBase");
			
			m_actBatchCreate.setEnabled(false);
			m_actBatchDelete.setEnabled(false);
			m_actAddOne.setEnabled(false);
			m_actDeleteAll.setEnabled(false);
			m_actImport.setEnabled(false);
			m_actSeparate.setEnabled(false);
			m_actSeparatebyDep.setEnabled(false);
			m_actSeparatebyTown.setEnabled(false);
			m_actSeparatebyCP.setEnabled(false);
			m_actSeparatebyOther.setEnabled(false);
			m_actPackets.setEnabled(false);
			m_actDoublons.setEnabled(false);
			m_actDoublonsGroup.setEnabled(false);
			m_actSearch.setEnabled(false);
			m_actReset.setEnabled(false);
			m_actResetOneGroup.setEnabled(false);
			m_actNewGroup.setEnabled(false);
			m_actDeleteGroup.setEnabled(false);
			m_actMitemex.setEnabled(false);
			m_actGraphic.setEnabled(false);
			m_actGraphic2.setEnabled(false);
			m_actGraphic3.setEnabled(false);
			m_actReception.setEnabled(false);			
			// Both batch commands are off without a database, whether or not a batch is running.
			m_actBatchStart.setEnabled(false);
			m_actBatchStop.setEnabled(false);									
		}
	}
	
	/**
	 * Called with false before background work and with true after it. Even with true, the
	 * database commands stay off while a batch runs. Graphics, reception, mail and batch commands
	 * are left unchanged. true re-enables the data commands without checking isConnected; the
	 * workers that call it start from commands setMenus enables only when connected, or from
	 * selectDataBase after the marker was found.
	 */
	public void setWorkMenus(final boolean _b){		
		//Pas de changement de base pendant les envois planifiés
		m_actNewDataBase.setEnabled(_b && !m_dlgBatchMitemex.isBatchRunning());
		m_actSelectDataBase.setEnabled(_b && !m_dlgBatchMitemex.isBatchRunning());		
		m_actAddOne.setEnabled(_b);
		m_actDeleteAll.setEnabled(_b);
		m_actImport.setEnabled(_b);		
		m_actSeparate.setEnabled(_b);
		m_actSeparatebyDep.setEnabled(_b);
		m_actSeparatebyTown.setEnabled(_b);
		m_actSeparatebyCP.setEnabled(_b);
		m_actSeparatebyOther.setEnabled(_b);
		m_actPackets.setEnabled(_b);
		m_actDoublons.setEnabled(_b);
		m_actDoublonsGroup.setEnabled(_b);
		m_actSearch.setEnabled(_b);
		m_actReset.setEnabled(_b);
		m_actResetOneGroup.setEnabled(_b);
		m_actNewGroup.setEnabled(_b);
		m_actDeleteGroup.setEnabled(_b);
		m_actMitemex.setEnabled(_b);
	}
	
	/**
	 * Checks the file system on every call, so if the marker file disappears the next setMenus
	 * call treats the database as closed. Returns false at once when no folder is set.
	 */
	public boolean isConnected(){
		if (m_filDataBase == null)return false;
		return new File(m_filDataBase.getPath() + "/FAST_DB.HERE").exists();
	}
	
	/**
	 * Calls CL_Datas.resetISSENT on every data row, then removes the groups left empty. Unlike the
	 * other workers it does not call refreshAll afterwards.
	 */
	class threadISSENT extends Thread{
		public threadISSENT(){}
		
		@Override
		public void run(){
			//Désactiver les menus
			setWorkMenus(false);
			
			CL_Datas.resetISSENT();
						
			//Like delete empty groups
			deleteEmptyGroups();
			
			//Activer les menus
			setWorkMenus(true);
			
			// Message 106 is shown after the commands are enabled again, so they are already
			// usable while the message is open.
			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE); 
		}
	}
	
	/**
	 * Empties data, groups and group links in that order, enables the commands again, then
	 * refreshes the caches and dialogs so none still lists removed rows.
	 */
	class threadDeleteAll extends Thread{
		public threadDeleteAll(){}
		
		@Override
		public void run(){
			//Désactiver les menus
			setWorkMenus(false);
			
			CL_Datas.deleteAll();
			CL_Groups.deleteAll();
			CL_GroupsByGroups.deleteAll();

			//Activer les menus
			setWorkMenus(true);
			
			refreshAll();
			
			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE); 
		}
	}
	
	/**
	 * Removes duplicate data first, then any groups that are left empty, so a group whose only
	 * rows were duplicates disappears in the same run.
	 */
	class threadDuplicates extends Thread{
		public threadDuplicates(){}
		
		@Override
		public void run(){
			//Désactiver les menus
			setWorkMenus(false);
			
			CL_Datas.deleteDuplicates();
			
			//Like delete empty groups
			deleteEmptyGroups();
			
			//Activer les menus
			setWorkMenus(true);
			
			refreshAll();
			
			CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE); 
		}
	}
	
	//Delete the given group if it is built from other groups, then the empty groups
	public void deleteEmptyGroups(final String _sGroup){
		// bg is used without a null check, so _sGroup must name an existing group. A composed
		// group (getGroupByGroup true) loses its link records and then its own row; a simple group
		// is left to the general sweep, which deletes it only if no data uses it.
		final CL_BeanGroup bg = CL_Groups.selectByName(_sGroup);
		if (bg.getGroupByGroup()){
			CL_GroupsByGroups.deleteRecordsByID(bg.getID());
			CL_Groups.deleteRecordByID(bg.getID());
		}
		
		deleteEmptyGroups();
	}
	
	//Delete groups, simple and composed, that no longer contain any data
	public void deleteEmptyGroups(){
		// Two passes: the groups from selectAllForImport, then the composed groups from
		// selectAllComposed. A group is deleted when CL_Datas.existsAllGroup finds no data under
		// its name; the first pass removes its links with deleteRecordByGroupID, the second with
		// deleteRecordsByID. For example, a group named A with no data rows loses its record and
		// its link records in whichever pass lists it.
		ArrayList<CL_BeanGroup> al = CL_Groups.selectAllForImport();
		for(int i = 0; i < al.size(); i++) {
			if (!CL_Datas.existsAllGroup(al.get(i).getName())){
				CL_Groups.deleteRecordByID(al.get(i).getID());
				CL_GroupsByGroups.deleteRecordByGroupID(al.get(i).getID());
			}
		}
		
		ArrayList<CL_BeanGroup> alComposed = CL_Groups.selectAllComposed();
		for(int i = 0; i < alComposed.size(); i++) {
			if (!CL_Datas.existsAllGroup(alComposed.get(i).getName())){
				CL_Groups.deleteRecordByID(alComposed.get(i).getID());
				CL_GroupsByGroups.deleteRecordsByID(alComposed.get(i).getID());
			}
		}
	}
	
	/**
	 * Rebuilds DATAS.XML in the chosen folder from rows held in memory and shows progress on the
	 * status bar. It relies on selectDataBase having saved DATAS.XML.bak and copied the empty
	 * template beforehand, because any exception copies that backup back.
	 */
	class thread extends Thread{
		private File fFile                                = null;
    	private ArrayList<CL_BeanData> al           = null;
    	
		/**
		 * The folder and row list are taken as given, and the list is only read here.
		 */
		public thread(final File _fFile,final ArrayList<CL_BeanData> _al){
			fFile = _fFile;
			al = _al;
		}
		
		@Override
		public void run(){
			//Désactiver les menus
			setWorkMenus(false);
			
			// The progress values are static fields of CL_StatusBar and are set one at a time,
			// each followed by updateProgress: current goes to 0, times to 1 and max to the row
			// count.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			
			CL_StatusBar.m_iMax = al.size();
			CL_StatusBar.updateProgress();
			
			// Becomes true only after the document has been written back, and decides whether the
			// success message appears.
			boolean ok = false;
			try {
        		// The template document is loaded once, each row is appended to it, and the file
        		// is written by transformXml only after the loop.
        		Document doc = CL_Datas.GetDoc(fFile.getPath() + "/DATAS.XML");
        		for (int i = 0; i < al.size(); i++) { 
        			CL_Datas.exportRecords(al.get(i), doc);
        			
        			// Counts one step per row; with 3 rows it reaches 3 here, and the step after
        			// the try makes it 4.
        			CL_StatusBar.m_iCurrent++;
					CL_StatusBar.updateProgress();
        		}
        		//Introduction dans fichier XML
                CL_Datas.transformXml(doc, fFile.getPath() + "/DATAS.XML");
                ok = true;
        	}
        	catch (Exception e) {
        		//Retour au fichier d'avant la remise à vide
        		CL_File.copy(new File(fFile.getPath() + "/DATAS.XML.bak"), new File(fFile.getPath() + "/DATAS.XML"));
        		// Any exception restores the backup and shows the exception's own message; ok
        		// stays false, so the success message is skipped.
        		CL_OptionPane.showMessageDialog(m_theApp.getController(), e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);   
        	}
			
			// Runs on success and failure alike, giving one step past the row count on success.
			CL_StatusBar.m_iCurrent++;
			CL_StatusBar.updateProgress();
			
			//Activer les menus
			setWorkMenus(true);
			
			// Message 106 appears only when the rows were written, after the commands are enabled
			// again.
			if (ok)
				CL_OptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE); 
		}
	}
}
