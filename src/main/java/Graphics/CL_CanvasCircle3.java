/*
 * Draws four pie charts for the records of one group, each splitting the records into those with
 * one sent flag set and the rest, with a percentage legend. It also offers refresh, GIF export,
 * print and close from a right-click menu. Every paint re-reads the records through
 * CL_Datas.selectAllByGroup, using the group reported by the controller's getGraphCircleDialog3(),
 * so a change of group only needs a repaint. The same paint method serves the screen, the exported
 * image and the printed page: export paints into a BufferedImage, and printing goes through the
 * Pageable and Printable methods, which scale the page graphics before calling paint.
 */
package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

public class CL_CanvasCircle3 extends JPanel  implements ActionListener, ItemListener, CL_Constants, Pageable, Printable
{

	private static final long serialVersionUID = 3307290273117723833L;

	/**
	 * Supplies the dialog whose group choice paint reads, and the dialog that the close item
	 * hides.
	 */
	private CL_Controller m_controller						= null;
	/**
	 * Same object as this; used for sizes, as the Pageable given to the printer job and as the
	 * component painted on export.
	 */
	private CL_CanvasCircle3 m_this							= null;

	/**
	 * actionPerformed tells the menu items apart by comparing the event source with the four item
	 * fields below, so those fields must hold the references returned by add.
	 */
	private JPopupMenu m_GraphicMenu						= null;
	private JMenuItem m_mnuRefresh							= null;
	private JMenuItem m_mnuExport							= null;
	private JMenuItem m_mnuPrint							= null;
	private JMenuItem m_mnuClose							= null;	
	/**
	 * Entries 0 to 3 colour the sent share of the four pies in drawing order; the not-sent share
	 * is always grey.
	 */
	private int[] red = new int[16]; //  R Color
	private int[] green = new int[16]; // G Color
	private int[] blue = new int[16]; //  B Color
	
	/**
	 * CL_CanvasCircle3 constructor
	 * @param _controller
	 */
	public CL_CanvasCircle3(CL_Controller _controller) 
	{
		super();

		m_controller = _controller;
		m_this = this;
	
		// Init handler
		MouseHandler mh = new MouseHandler();
		// One handler is registered for both button and motion events; only its press and release
		// methods do anything.
		addMouseListener(mh);
		addMouseMotionListener(mh);

		m_GraphicMenu = new JPopupMenu();
		
		// Each item is built with this panel passed to CL_AWT.createMenuItem, and the returned
		// item is kept for the source checks in actionPerformed.
		m_mnuRefresh = this.m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(175, CL_Application.m_sLang)));
		
		m_GraphicMenu.addSeparator();
		
		m_mnuExport = this.m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(12, CL_Application.m_sLang)));
		m_mnuPrint = this.m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(176, CL_Application.m_sLang)));
		
		m_GraphicMenu.addSeparator();
		
		m_mnuClose = this.m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));		
		
		m_mnuRefresh.setIcon(new ImageIcon( CL_Path.getDefault() + "images/graph_refresh.png"));
		m_mnuExport.setIcon(new ImageIcon( CL_Path.getDefault() + "images/graph_export.png"));
		m_mnuPrint.setIcon(new ImageIcon( CL_Path.getDefault() + "images/graph_print.png"));
		m_mnuClose.setIcon(new ImageIcon( CL_Path.getDefault() + "images/graph_close.png"));
		
		add(m_GraphicMenu);
		
		//Circle color
	   red[0] = 0; green[0]=0; blue[0]=255;    
	   red[1] = 255; green[1]=0; blue[1]=0;
	   red[2] = 153; green[2]=53; blue[2]=153;
	   red[3] = 200; green[3]=200; blue[3]=0;
	   red[4] = 0; green[4]=200; blue[4]=200;
	   red[5] = 200; green[5]=0; blue[5]=200; 
	   red[6] = 25; green[6]=200; blue[6]=25; 
	   red[7] = 255; green[7]=153; blue[7]=153;    
	}
	/**
	 * Paint the component
	 * on g graphics object
	 */
	public void paint(Graphics g) 
	{
		Graphics2D g2D 	= (Graphics2D)g;
		
		// The whole panel is cleared to white first, so nothing from an earlier paint of another
		// group stays visible.
		g2D.setColor(Color.WHITE);
		g2D.fillRect(0, 0, m_this.getWidth(), m_this.getHeight());
		g2D.setStroke(new BasicStroke(2.0f));
		g2D.setFont(FONT_ARIAL_PLAIN_13);
		
		// Three counters take records with each sent flag set, and the fourth takes records with
		// at least one of them set; a record with several flags counts in each matching counter
		// but only once in the fourth.
		int iEmailSend 			= 0;
		int iFaxSend 			= 0;	
		int iSmsSend 			= 0;	
		int iEmailFaxSmsSend 	= 0;
		int iPosition 			= 0;
		int iDegrees 			= 0;		
		
		ArrayList <CL_BeanData> arlDatas = CL_Datas.selectAllByGroup(this.m_controller.getGraphCircleDialog3().getGroup());
		
		for(int i=0;i<arlDatas.size();i++)
		{
			if(arlDatas.get(i).getEmailIsSent()) 
			{
				iEmailSend++;
			}
			if(arlDatas.get(i).getFaxIsSent())
			{
				iFaxSend++;
			}
			if(arlDatas.get(i).getSmsIsSent())
			{
				iSmsSend++;
			}
			if(arlDatas.get(i).getEmailIsSent() || arlDatas.get(i).getFaxIsSent()|| arlDatas.get(i).getSmsIsSent())
			{
				iEmailFaxSmsSend++;
			}
		}
		
		// Every share divides by the record count, so an empty group skips the pies and draws only
		// the two labels in the else branch.
		if(arlDatas.size() > 0) 
		{
			try
			{
				iPosition += iDegrees;
				// Sent share in degrees, truncated toward zero: with 10 records and 3 sent,
				// 360*3/10 = 108, so the coloured arc spans 0 to 108 degrees; Java arcs start at 3
				// o'clock and turn counterclockwise.
				iDegrees = (int)((360.0f * iEmailSend) / arlDatas.size());
				g2D.setPaint(new Color(red[0], green[0], blue[0]));
				// First pie at (width/6, height/6); both sides of its box use height/4, so it
				// stays a circle when the panel is wider than tall.
				g2D.fillArc(m_this.getWidth() / 6,  m_this.getHeight() / 6, 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);	
				
				// The legend percentage is truncated the same way: 3 of 10 gives 30, and 1 of 3
				// gives (int)33.33 = 33.
				String legend = CL_Translations.translateByID(161, CL_Application.m_sLang)
						+ " (" + (int)((100.0f * iEmailSend) / arlDatas.size()) + "%)";
				// Legend rows sit in the right third of the panel, 30 pixels apart, with swatch
				// tops at 90, 120, 150 and 180. The text starts 30 pixels right of the 20x10
				// swatch, with its baseline 10 pixels lower. The swatch is filled with the current
				// paint, which is still the pie's colour.
				g2D.fillRect(m_this.getWidth()-(m_this.getWidth() / 3), 90, 20, 10);
				g2D.drawString(legend, m_this.getWidth()-(m_this.getWidth() / 3)+30, 100);
				
				// The grey remainder starts where the coloured arc ends. Each sweep is truncated
				// on its own, so for 3 of 7 the sweeps are 154 and (int)205.7 = 205, which sum to
				// 359.
				iPosition += iDegrees;
				iDegrees = (int)((360.0f * (arlDatas.size() - iEmailSend)) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(m_this.getWidth() / 6,  m_this.getHeight() / 6, 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);	
			}
			catch(Exception e)
			{
			
			}
			try
			{
				// Each pie starts again at 0 degrees; resetting both values keeps the previous
				// pie's end angle from turning this one.
				iPosition = iDegrees = 0;
				iPosition += iDegrees;
				iDegrees = (int)((360.0f * iFaxSend) / arlDatas.size());
				g2D.setPaint(new Color(red[1], green[1], blue[1]));
				// Second pie, one sixth of the width to the right of the first, in the same row.
				g2D.fillArc(((m_this.getWidth() * 2 ) / 6),  (m_this.getHeight() / 6), 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);
				
				String legend = CL_Translations.translateByID(3, CL_Application.m_sLang)
						+ " (" + (int)((100.0f * iFaxSend) / arlDatas.size()) + "%)";
				g2D.fillRect(m_this.getWidth()-(m_this.getWidth() / 3), 120, 20, 10);
				g2D.drawString(legend, m_this.getWidth()-(m_this.getWidth() / 3)+30, 130);
								
				iPosition += iDegrees;
				iDegrees = (int)((360.0f * (arlDatas.size() - iFaxSend)) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(((m_this.getWidth() * 2 ) / 6),  (m_this.getHeight() / 6), 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);	
			}
			catch(Exception e)
			{
			
			}
			try
			{
				iPosition = iDegrees = 0;
				iPosition += iDegrees;
				iDegrees = (int)((360.0f * iSmsSend) / arlDatas.size());
				g2D.setPaint(new Color(red[2], green[2], blue[2]));
				// Third pie moves to the lower row at height/2, under the first.
				g2D.fillArc(m_this.getWidth() / 6,  m_this.getHeight() / 2, 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);
				
				String legend = CL_Translations.translateByID(10, CL_Application.m_sLang)
						+ " (" + (int)((100.0f * iSmsSend) / arlDatas.size()) + "%)";
				g2D.fillRect(m_this.getWidth()-(m_this.getWidth() / 3), 150, 20, 10);
				g2D.drawString(legend, m_this.getWidth()-(m_this.getWidth() / 3)+30, 160);
								
				iPosition += iDegrees;
				iDegrees = (int)((360.0f * (arlDatas.size() - iSmsSend)) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(m_this.getWidth() / 6,  m_this.getHeight() / 2, 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);		
			}
			catch(Exception e)
			{
			
			}
			try
			{
				iPosition = iDegrees = 0;
				iPosition += iDegrees;
				// Uses the any-flag count, so this share is never smaller than any of the three
				// before it.
				iDegrees =  (int)((360.0f * iEmailFaxSmsSend) / arlDatas.size());
				g2D.setPaint(new Color(red[3], green[3], blue[3]));
				g2D.fillArc(((m_this.getWidth() * 2 ) / 6),  (m_this.getHeight() / 2), 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);
				
				// The legend joins the three single-flag labels with slashes.
				String legend = CL_Translations.translateByID(161, CL_Application.m_sLang)
						+ "/" + CL_Translations.translateByID(3, CL_Application.m_sLang) 
						+ "/" + CL_Translations.translateByID(10, CL_Application.m_sLang)
						+ " (" + (int)((100.0f * iEmailFaxSmsSend) / arlDatas.size()) + "%)";
				g2D.fillRect(m_this.getWidth()-(m_this.getWidth() / 3), 180, 20, 10);
				g2D.drawString(legend, m_this.getWidth()-(m_this.getWidth() / 3)+30, 190);
												
				iPosition += iDegrees;
				iDegrees = (int)((360.0f * (arlDatas.size() - iEmailFaxSmsSend)) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(((m_this.getWidth() * 2 ) / 6),  (m_this.getHeight() / 2), 
						m_this.getHeight() / 4, m_this.getHeight() / 4, iPosition, iDegrees);	
			}
			catch(Exception e)
			{
			
			}
		}
		else 
		{
			g2D.setPaint(Color.black);
			g2D.setFont(FONT_ARIAL_BOLD_16);			
			g2D.drawString("X ,T", 15, 20);
			g2D.drawString("X, T", m_this.getWidth()-40, m_this.getHeight()-10);
		}

		// Axes are drawn last in both branches, over the pies: a vertical and a horizontal line
		// meet 30 pixels in from the bottom-left corner, and each has a two-stroke arrowhead at
		// its far end.
		g2D.setPaint(Color.black);
		g2D.setStroke(new BasicStroke(3.0f));
		g2D.drawLine(30, 30, 30, m_this.getHeight()-30);
		g2D.drawLine(30, 30, 35, 35);
		g2D.drawLine(30, 30, 25, 35);
		g2D.drawLine(30, m_this.getHeight()-30, 
				m_this.getWidth()-30, m_this.getHeight()-30);
		g2D.drawLine(m_this.getWidth()-30, m_this.getHeight()-30, 
				m_this.getWidth()-35, m_this.getHeight()-35);
		g2D.drawLine(m_this.getWidth()-30, m_this.getHeight()-30, 
				m_this.getWidth()-35, m_this.getHeight()-25);
	}
	/**
	 * MouseHandler
	 */
	class MouseHandler extends MouseInputAdapter 
	{

		public MouseHandler()
		{
		
		}

		public void mousePressed(MouseEvent e) 
		{			
			// Sous Linux le menu contextuel se déclenche à l'appui
			mouseReleased(e);
		}
		
		public void mouseReleased(MouseEvent e) 
		{
			// isPopupTrigger depends on the platform, so checking on both press and release
			// catches it either way; the menu opens at the pointer, in the coordinates of the
			// component that got the event.
			if (e.isPopupTrigger()) 
			{
				m_GraphicMenu.show((Component) e.getSource(), e.getX(), e.getY());
			}			
		}
		
		public void mouseMoved(MouseEvent e) 
		{

		}
		
		public void mouseClicked(MouseEvent e) 
		{

		}
		
	}
	/**
	 * iTemStateListener
	 * @param e
	 */
	public void itemStateChanged(ItemEvent e) 
	{
        // An item change only triggers a repaint, and the repaint reloads the data.
        repaint();      
	}
	/**
	 * ActionListener
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Menu items are matched by identity; a source that matches none of them does nothing.
		if(e.getSource() == m_mnuRefresh) 
		{
			repaint();
		}
		else if(e.getSource() == m_mnuExport) 
		{
			// GIF is the only filter offered, the same format that saveComponentAsGIF writes.
			ArrayList <CL_Filter> alFiltersICMOUT = new ArrayList <CL_Filter>();			
			alFiltersICMOUT.add(new CL_Filter("gif", "GIF - Image"));
			
			// The dialog opens at the path last stored under the EXPORT_IMAGE parameter; a null
			// result means the user cancelled.
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new JFileChooser(), alFiltersICMOUT, CL_Translations.translateByID(177, CL_Application.m_sLang), 
					CL_Translations.translateByID(12, CL_Application.m_sLang), new File(CL_Parameters.get("EXPORT_IMAGE")));
			if(file != null)
			{				
				if(file.exists()) {			
					// Any answer other than yes, including closing the dialog, ends the export
					// without writing.
					if(JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
							CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(178, CL_Application.m_sLang)), 
							CL_Translations.translateByID(39, CL_Application.m_sLang), JOptionPane.YES_NO_OPTION)) return;
				}
				saveComponentAsGIF(m_this, file.getPath());
				// saveComponentAsGIF reports its own errors and does not throw, so the path is
				// stored even when the write fails, and the next export starts there.
				CL_Parameters.set("EXPORT_IMAGE", file.getPath());
			}
		}
		else if(e.getSource() == m_mnuPrint) 
		{
			PrinterJob m_btnPrintJob = null;
			m_btnPrintJob=PrinterJob.getPrinterJob();
			// This panel acts as the Pageable, so the job takes page count, format and renderer
			// from the methods below.
			m_btnPrintJob.setPageable(m_this);
			// printDialog returns false when the user cancels, and then nothing is printed.
			if ( m_btnPrintJob.printDialog()) 
			{
				try { m_btnPrintJob.print(); }
				catch (PrinterException pe)	
				{ 
					pe.printStackTrace();
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
							 CL_AWT.createLabel(CL_Translations.translateByID(180, CL_Application.m_sLang) + 
									 "[" + pe.getMessage() + "]"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			 }
		}
		else if(e.getSource() == m_mnuClose) 
		{
			// Only hides the dialog, so its state is kept if it is shown again.
			m_controller.getGraphCircleDialog3().setVisible(false);
		}
	}	
	/** 
	 * java.awt.print.Pageable implement
	 */
	public int getNumberOfPages() { return 1; }
	/** 
	 * java.awt.print.Pageable implement
	 */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException 
	{
		// Starts from the default page and picks orientation from the panel's shape: a 750x400
		// panel prints landscape, a square or taller one portrait. The page index is not used.
		PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();

		Rectangle rect = getBounds();
		if (rect.width > rect.height) pageFormat.setOrientation(PageFormat.LANDSCAPE);
		else  pageFormat.setOrientation(PageFormat.PORTRAIT);
		return pageFormat;
	}
	/** 
	 * java.awt.print.Pageable implement
	 */
	public Printable getPrintable(int pageNumber)  throws IndexOutOfBoundsException 
	{
		// Returns the same renderer for any page number; print itself answers NO_SUCH_PAGE for
		// indices above 0.
		return m_this;
	}
	/** 
	 * java.awt.print.Printable implement
	 * @param g
	 * @param pageFormat
	 * @param pageIndex
	 * @return
	 * @throws PrinterException
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException 
	{
		if (pageIndex > 0) return NO_SUCH_PAGE;
		
		Graphics2D g2d = (Graphics2D) g;
		Rectangle rect = new Rectangle(this.getSize());
		// Moves the origin to the printable area, then scales both axes by the smaller ratio so
		// the whole panel fits without distortion: a 750x400 panel on a 468x648 area gives
		// min(0.624, 1.62) = 0.624.
		g2d.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
		double scaleX = pageFormat.getImageableWidth() / rect.width;
		double scaleY = pageFormat.getImageableHeight() / rect.height;
		double scaleXY = Math.min(scaleX, scaleY);
		g2d.scale(scaleXY, scaleXY);
		g2d.translate(-rect.x, -rect.y);
		// g is the same object as g2d, so paint draws with this translation and scale applied.
		paint(g);
		return PAGE_EXISTS;
	}
	/**
	 * Paints the component into an image and writes it as a GIF file
	 * @param myComponent
	 * @param filename
	 */
	private void saveComponentAsGIF(Component myComponent, String filename) 
	{
		// The image takes the panel's current size; a width or height of zero makes the
		// BufferedImage constructor throw.
		Rectangle dim = m_this.getBounds();		
		int width = (int) dim.getWidth();
		int height = (int) dim.getHeight();

		// The image has no alpha channel, and the white fill below sets every pixel before paint
		// draws.
		BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		Graphics2D g2D = myImage.createGraphics();
		
		g2D.setColor(Color.WHITE);
		g2D.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());
		
		myComponent.paint(g2D);
		g2D.dispose();
		try
		{
			// Write failures are shown in an error dialog rather than thrown to the menu handler.
			ImageIO.write(myImage,"gif",new File(filename));
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog (m_this,
					CL_AWT.createLabel(CL_Translations.translateByID(181, CL_Application.m_sLang) + "[" + e.getMessage() + "]"), 
	   		 		"FastFaxer", JOptionPane.ERROR_MESSAGE); 
		}
	}
}
