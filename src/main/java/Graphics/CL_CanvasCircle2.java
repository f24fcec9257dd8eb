/*
 * Draws four pie charts for the records of the group chosen in the controller's second
 * circle-graph dialog, plus a colour legend on the right and two arrowed axes. Each chart shows
 * what share of records has a non-empty email, fax or Gsm field, or at least one of the three. A
 * popup menu, opened by the nested mouse handler, routes through actionPerformed to repaint, GIF
 * export, printing or hiding that dialog. For printing, the panel serves as its own one-page
 * Pageable and Printable. Export and printing both call paint, so they show the same picture,
 * copied or scaled from the panel's current size.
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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * The panel is the listener of its own menu items, so actionPerformed tells clicks apart by
 * comparing the event source with the stored items.
 */
public class CL_CanvasCircle2 extends JPanel implements ActionListener, ItemListener, CL_Constants , Pageable, Printable
{
	private static final long serialVersionUID = 3307290273117723833L;

	private CL_Controller m_controller = null;
	/**
	 * Refers to this same panel once the constructor runs; paint, printing and export read the
	 * panel's width, height and bounds through it.
	 */
	private CL_CanvasCircle2 m_this = null;

	private JPopupMenu m_GraphicMenu = null;
	private JMenuItem m_mnuRefresh = null, m_mnuExport = null, m_mnuPrint = null, m_mnuClose = null;

	/**
	 * Colour i is (red[i], green[i], blue[i]). The constructor sets indices 0 to 7, the rest keep
	 * Java's default of 0, and paint reads only indices 0 to 3, one per chart.
	 */
	private int red[] = new int[16];
	private int green[] = new int[16];
	private int blue[] = new int[16];

	public CL_CanvasCircle2(CL_Controller _controller)
	{
		this.m_controller = _controller;
		this.m_this = this;

		// One handler object is registered for both button and motion events, but only press and
		// release do anything.
		MouseHandler m = new MouseHandler();
		this.addMouseListener(m);
		this.addMouseMotionListener(m);

		m_GraphicMenu = new JPopupMenu();
		// Each item label comes from the translation table by numeric ID in the current
		// application language, so the menu text follows the language in force when the panel is
		// built.
		m_mnuRefresh = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(175, CL_Application.m_sLang)));
		m_GraphicMenu.addSeparator();
		m_mnuExport = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(12, CL_Application.m_sLang)));
		m_mnuPrint = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(176, CL_Application.m_sLang)));
		m_GraphicMenu.addSeparator();
		m_mnuClose = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));

		this.m_mnuRefresh.setIcon(new javax.swing.ImageIcon(CL_Path.getDefault() + "images/graph_refresh.png"));
		this.m_mnuExport.setIcon(new javax.swing.ImageIcon(CL_Path.getDefault() + "images/graph_export.png"));
		this.m_mnuPrint.setIcon(new javax.swing.ImageIcon(CL_Path.getDefault() + "images/graph_print.png"));
		this.m_mnuClose.setIcon(new javax.swing.ImageIcon(CL_Path.getDefault() + "images/graph_close.png"));

		this.add(m_GraphicMenu);

		// Index 0 colours the email chart, 1 the fax chart, 2 the Gsm chart and 3 the chart of
		// records with any of the three.
		this.red[0] = 0;
		this.green[0] = 0;
		this.blue[0] = 255;

		this.red[1] = 255;
		this.green[1] = 0;
		this.blue[1] = 0;

		this.red[2] = 153;
		this.green[2] = 53;
		this.blue[2] = 153;

		this.red[3] = 200;
		this.green[3] = 200;
		this.blue[3] = 0; // Jaune

		this.red[4] = 0;
		this.green[4] = 200;
		this.blue[4] = 200;

		this.red[5] = 200;
		this.green[5] = 0;
		this.blue[5] = 200;

		this.red[6] = 25;
		this.green[6] = 200;
		this.blue[6] = 25;

		this.red[7] = 255;
		this.green[7] = 153;
		this.blue[7] = 153;
	}

	public void paint(Graphics g)
	{
		// Painting first covers the whole panel in white, so the grey remainders and any gaps left
		// by rounding sit on a uniform background.
		Graphics2D g2D = (Graphics2D) g;

		g2D.setColor(Color.WHITE);
		g2D.fillRect(0, 0, this.m_this.getWidth(), this.m_this.getHeight());

		g2D.setStroke(new BasicStroke(2.0f));
		g2D.setFont(FONT_ARIAL_PLAIN_13);

		// Records are fetched anew on every paint, so a refresh or repaint reflects the group
		// currently selected in the dialog.
		ArrayList<CL_BeanData> arlDatas = CL_Datas.selectAllByGroup(this.m_controller.getGraphCircleDialog2().getGroup());

		// A record with several fields filled adds to each matching counter but only once to the
		// combined counter, so the combined share is at least as large as any single share.
		int iEmailFilled = 0, iFaxFilled = 0, iGsmFilled = 0, iEmailFaxGsmFilled = 0;
		for(int i = 0; i < arlDatas.size(); i++)
		{
			if(!arlDatas.get(i).getEmail().equals("")) iEmailFilled++;
			if(!arlDatas.get(i).getFax().equals("")) iFaxFilled++;
			if(!arlDatas.get(i).getGsm().equals("")) iGsmFilled++;
			if(!arlDatas.get(i).getEmail().equals("") || !arlDatas.get(i).getFax().equals("") || !arlDatas.get(i).getGsm().equals(""))
			{
				iEmailFaxGsmFilled++;
			}
		}

		// S'il y a des données
		if(arlDatas.size() > 0)
		{
			// Any exception inside a chart's try block ends that chart where it occurred and is
			// dropped silently; the following charts are still drawn.
			try
			{
				// The coloured sector starts at angle 0, which Java2D places at three o'clock, and
				// sweeps counter-clockwise; the first assignment to iPosition leaves it at 0.
				int iPosition = 0, iDegrees = 0, iCount = iEmailFilled;
				iPosition = iPosition + iDegrees;
				// The sweep is the filled share of 360 degrees, truncated to an int: with 3 of 7
				// records filled, 360*3/7 = 154.28 gives 154 degrees.
				iDegrees = (int) (360.0f * iCount / arlDatas.size());

				g2D.setPaint(new java.awt.Color(red[0], green[0], blue[0]));
				// Every pie has diameter height/4 and sits at x = width/6 or 2*width/6 and y =
				// height/6 or height/2, so the four charts form a 2 by 2 grid on the left.
				g2D.fillArc(this.m_this.getWidth() / 6, this.m_this.getHeight() / 6, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);

				// The percentage is truncated the same way, so 3 of 7 shows 42%. Legend rows share
				// the x of the right third, with text baselines at 100, 130, 160 and 190, each
				// beside a 20 by 10 swatch in the chart colour.
				String sLabel = CL_Translations.translateByID(161, CL_Application.m_sLang)+" (" + (int) (100.0f * iCount / arlDatas.size()) + "%)";
				g2D.fillRect(this.m_this.getWidth() - this.m_this.getWidth() / 3, 90, 20, 10);
				g2D.drawString(sLabel, this.m_this.getWidth() - this.m_this.getWidth() / 3 + 30, 100);

				// The grey sector begins where the coloured one ends. Continuing 3 of 7, it starts
				// at 154 and sweeps 360*4/7, truncated to 205, so one degree stays white. When no
				// record is filled, the coloured sweep is 0 and the grey one covers 360.
				iCount = arlDatas.size() - iEmailFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(this.m_this.getWidth() / 6, this.m_this.getHeight() / 6, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);
			}
			catch(Exception e)
			{
			}

			// Same steps for the fax chart in red, placed in the top-right cell with its legend
			// row at baseline 130.
			try
			{
				int iPosition = 0, iDegrees = 0, iCount = iFaxFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());

				g2D.setPaint(new java.awt.Color(red[1], green[1], blue[1]));
				g2D.fillArc(2 * this.m_this.getWidth() / 6, this.m_this.getHeight() / 6, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);

				String sLabel = CL_Translations.translateByID(3, CL_Application.m_sLang)+" (" + (int) (100.0f * iCount / arlDatas.size()) + "%)";
				g2D.fillRect(this.m_this.getWidth() - this.m_this.getWidth() / 3, 120, 20, 10);
				g2D.drawString(sLabel, this.m_this.getWidth() - this.m_this.getWidth() / 3 + 30, 130);

				iCount = arlDatas.size() - iFaxFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(2 * this.m_this.getWidth() / 6, this.m_this.getHeight() / 6, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);
			}
			catch(Exception e)
			{
			}

			// Same steps for the Gsm chart, placed in the bottom-left cell with its legend row at
			// baseline 160.
			try
			{
				int iPosition = 0, iDegrees = 0, iCount = iGsmFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());

				g2D.setPaint(new java.awt.Color(red[2], green[2], blue[2]));
				g2D.fillArc(this.m_this.getWidth() / 6, this.m_this.getHeight() / 2, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);

				String sLabel = CL_Translations.translateByID(10, CL_Application.m_sLang)+" (" + (int) (100.0f * iCount / arlDatas.size()) + "%)";
				g2D.fillRect(this.m_this.getWidth() - this.m_this.getWidth() / 3, 150, 20, 10);
				g2D.drawString(sLabel, this.m_this.getWidth() - this.m_this.getWidth() / 3 + 30, 160);

				iCount = arlDatas.size() - iGsmFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(this.m_this.getWidth() / 6, this.m_this.getHeight() / 2, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);
			}
			catch(Exception e)
			{
			}

			// Same steps for records with at least one of the three fields, placed in the
			// bottom-right cell.
			try
			{
				int iPosition = 0, iDegrees = 0, iCount = iEmailFaxGsmFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());

				g2D.setPaint(new java.awt.Color(red[3], green[3], blue[3]));
				g2D.fillArc(2 * this.m_this.getWidth() / 6, this.m_this.getHeight() / 2, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);

				// The combined label joins the three single labels with slashes.
				String sLabel = CL_Translations.translateByID(161, CL_Application.m_sLang)+"/"+CL_Translations.translateByID(3, CL_Application.m_sLang)+"/"+CL_Translations.translateByID(10, CL_Application.m_sLang)+" (" + (int) (100.0f * iCount / arlDatas.size()) + "%)";
				g2D.fillRect(this.m_this.getWidth() - this.m_this.getWidth() / 3, 180, 20, 10);
				g2D.drawString(sLabel, this.m_this.getWidth() - this.m_this.getWidth() / 3 + 30, 190);

				iCount = arlDatas.size() - iEmailFaxGsmFilled;
				iPosition = iPosition + iDegrees;
				iDegrees = (int) (360.0f * iCount / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(2 * this.m_this.getWidth() / 6, this.m_this.getHeight() / 2, this.m_this.getHeight() / 4, this.m_this.getHeight() / 4, iPosition, iDegrees);
			}
			catch(Exception e)
			{
			}
		}
		else
		{
			// With no records in the group, no pie or legend is drawn, only two fixed bold labels
			// near the top-left and bottom-right corners.
			g2D.setPaint(java.awt.Color.black);
			g2D.setFont(FONT_ARIAL_BOLD_16);
			g2D.drawString("X ,T", 15, 20);
			g2D.drawString("X, T", this.m_this.getWidth() - 40, this.m_this.getHeight() - 10);
		}

		// Flèche
		g2D.setPaint(java.awt.Color.black);
		// The axes are drawn after the charts in every case, 30 pixels in from the left and bottom
		// edges, with two-line arrowheads at the top of the vertical axis and the right end of the
		// horizontal one.
		g2D.setStroke(new java.awt.BasicStroke(3.0f));

		g2D.drawLine(30, 30, 30, this.m_this.getHeight() - 30);
		g2D.drawLine(30, 30, 35, 35);
		g2D.drawLine(30, 30, 25, 35);

		g2D.drawLine(30, this.m_this.getHeight() - 30, this.m_this.getWidth() - 30, this.m_this.getHeight() - 30);
		g2D.drawLine(this.m_this.getWidth() - 30, this.m_this.getHeight() - 30, this.m_this.getWidth() - 35, this.m_this.getHeight() - 35);
		g2D.drawLine(this.m_this.getWidth() - 30, this.m_this.getHeight() - 30, this.m_this.getWidth() - 35, this.m_this.getHeight() - 25);

	}

	class MouseHandler extends MouseInputAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			// Sous Linux le menu contextuel se déclenche à l'appui
			mouseReleased(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			// The menu opens at the cursor over the component that reported the event, and only
			// when the platform reports that event as its popup gesture.
			if(e.isPopupTrigger()) m_GraphicMenu.show((Component) e.getSource(), e.getX(), e.getY());
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Any item change only triggers a repaint, because paint reads the selected group afresh.
		this.repaint();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == this.m_mnuRefresh)
		{
			this.repaint();
		}
		else if(e.getSource() == this.m_mnuExport)
		{
			// Liste des extensions à afficher
			ArrayList<CL_Filter> alFiltersICMOUT = new ArrayList<CL_Filter>();
			// GIF is the only extension offered, matching the format saveComponentAsGIF writes.
			alFiltersICMOUT.add(new CL_Filter("gif", "GIF - Image"));
			// Affichage de la boìte de dialogue
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new javax.swing.JFileChooser(), alFiltersICMOUT, CL_Translations.translateByID(177, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang), new java.io.File(CL_Parameters.get("EXPORT_IMAGE")));
			if(file != null)
			{
				// An existing file is overwritten only after the user answers yes to the
				// confirmation; a new file is written without asking.
				if(!file.exists() || JOptionPane.YES_OPTION == CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(178, CL_Application.m_sLang)), CL_Translations.translateByID(39, CL_Application.m_sLang), JOptionPane.YES_NO_OPTION))
				{
					// ON EXPORT ICI

					this.saveComponentAsGIF(this.m_this, file.getPath());

					// Storing the chosen path makes the next export dialog start from it.
					CL_Parameters.set("EXPORT_IMAGE", file.getPath());
				}
			}

		}
		else if(e.getSource() == this.m_mnuPrint)
		{
			PrinterJob m_btnPrintJob = PrinterJob.getPrinterJob();
			// With this panel as the job's Pageable, the job asks getNumberOfPages, getPageFormat
			// and getPrintable, which lead to print below.
			m_btnPrintJob.setPageable(this.m_this);
			// Printing runs only if the user confirms the print dialog; a PrinterException is
			// printed to the error stream and shown with its message.
			if(m_btnPrintJob.printDialog())
			{
				try
				{
					m_btnPrintJob.print();
				}
				catch(PrinterException pe)
				{
					pe.printStackTrace();
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(180, CL_Application.m_sLang) + "[" + pe.getMessage() + "]"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if(e.getSource() == this.m_mnuClose)
		{
			// Close only hides the owning dialog; the panel and its data stay as they are.
			this.m_controller.getGraphCircleDialog2().setVisible(false);
		}
	}

	@Override
	public int getNumberOfPages()
	{
		return 1;
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
	{
		// Orientation follows the panel's shape: wider than tall gives landscape, otherwise
		// portrait, including a square panel; the page index is ignored.
		PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
		Rectangle rect = this.getBounds();
		if(rect.width > rect.height) pageFormat.setOrientation(PageFormat.LANDSCAPE);
		else pageFormat.setOrientation(PageFormat.PORTRAIT);
		return pageFormat;
	}

	@Override
	public Printable getPrintable(int pageNumber) throws IndexOutOfBoundsException
	{
		// Every page number returns the same panel; print rejects any index above 0.
		return this.m_this;
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageID) throws PrinterException
	{
		// Returning NO_SUCH_PAGE for any index past 0 ends the job after one page.
		if(pageID > 0) return NO_SUCH_PAGE;
		Graphics2D g2D = (Graphics2D) g;
		Rectangle rect = new Rectangle(this.getSize());
		g2D.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
		// One scale factor, the smaller of the two, keeps the aspect ratio and fits the panel
		// inside the printable area. For example, an 800 by 600 panel on a 468 by 648 area gives
		// 0.585 and 1.08, so 0.585 is used.
		double scaleX = pageFormat.getImageableWidth() / rect.width;
		double scaleY = pageFormat.getImageableHeight() / rect.height;
		double scaleXY = Math.min(scaleX, scaleY);
		g2D.scale(scaleXY, scaleXY);
		g2D.translate(-rect.x, -rect.y);

		// paint still uses the panel's on-screen width and height, so the scaled drawing keeps the
		// screen layout.
		paint(g);
		return PAGE_EXISTS;
	}

	/**
	 * Method: saveComponentAsGIF <br>
	 * Saves the current Component as a GIF file to
	 * the disk at a specified location.
	 *
	 * @param myComponent Component to be saved to disk.
	 * @param filename Location in file system where
	 * Component is to be saved.
	 * @return None.
	 */
	private void saveComponentAsGIF(Component myComponent, String filename)
	{
		// Creates the image for the panel's bounds...
		Rectangle dim = this.m_this.getBounds();
		int width = (int) dim.getWidth();
		int height = (int) dim.getHeight();
		// The image takes the panel's current bounds and has no alpha channel, so the white fill
		// below is the image's background.
		BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		// from the main image, grabs the graphics object...
		Graphics2D g2D = myImage.createGraphics();

		// Sets the background color of the graphics object...
		g2D.setColor(Color.WHITE);

		// whole image...
		g2D.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());

		// and paints the Component in the image...
		myComponent.paint(g2D);
		// The graphics context is disposed after painting and before the image is written.
		g2D.dispose();

		try
		{
			// Only the write sits in the try, so only failures while writing the file reach the
			// translated error message with the exception text.
			ImageIO.write(myImage, "gif", new File(filename));
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this.m_this, CL_AWT.createLabel(CL_Translations.translateByID(181, CL_Application.m_sLang) + "[" + e.getMessage() + "]"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}

}
