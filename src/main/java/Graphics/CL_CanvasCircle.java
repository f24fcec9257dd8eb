/*
 * Panel that draws a pie chart of the faxes in the group chosen in the graph circle dialog,
 * keeping only faxes whose sondage words include every word ticked in the popup menu. Each paint
 * reloads the data, applies the filter and counts stopped, erroneous, sent and unsent faxes. When
 * stop or error slices are ticked and non-empty, they replace the sent/unsent split, and the rest
 * of the circle is drawn grey. The popup menu also refreshes the chart, exports it as a GIF,
 * prints it or hides the dialog. m_sFiltre is the state that the popup's check boxes write and
 * that paint reads through isContainingAllFilters. Printing treats the panel as one scaled page.
 */
package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanSondage;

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
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * Drawing displaying the list of sent and unsent faxes, optionnaly stopped and with errors.<br/>
 */
public class CL_CanvasCircle extends JPanel
        implements ActionListener, ItemListener, CL_Constants, Pageable, Printable
{

    private static final long serialVersionUID = 3307290273117723833L;
    private CL_Controller m_controller = null;
    /**
     * Self reference used where the code needs the panel itself, for example as the print job's
     * Pageable or the image source.
     */
    private CL_CanvasCircle m_this = null;
    private JPopupMenu m_GraphicMenu = null;
    private JMenuItem m_mnuSetStop = null, m_mnuSetHasError = null;
    private JMenuItem m_mnuSondages = null, m_mnuRefresh = null;
    private JMenuItem m_mnuExport = null;
    private JMenuItem m_mnuPrint = null, m_mnuClose = null;
    /**
     * Colour table indexed by chart row: 0 stops (0,0,255), 1 errors (255,0,0), 2 sent
     * (25,200,25), 3 not sent (255,153,153). Only these four entries are set. The filter field
     * below holds the ticked sondage words as ";A;B;", and ";" means no filter.
     */
    private int[] red = new int[16], green = new int[16], blue = new int[16];
    // Sondages' filters
    private String m_sFiltre = ";";

    /**
     * Constructor
     *
     * @param _controller
     *            Owner
     */
    public CL_CanvasCircle(CL_Controller _controller)
    {
        super();
        m_controller = _controller;
        m_this = this;
        // Registration
        CL_CanvasCircle.MouseHandler handler = new MouseHandler();
        // The same handler serves presses and releases, so the popup can open on either event.
        addMouseListener(handler);
        addMouseMotionListener(handler);
        // Creates the menu
        m_GraphicMenu = new JPopupMenu();
        // The selected state of these two check items is read on every paint to decide whether
        // stop and error slices are counted and drawn.
        m_mnuSetStop = m_GraphicMenu.add(CL_AWT.createCheckBoxMenuItem(this, CL_Translations.translateByID(133, CL_Application.m_sLang)));
        m_mnuSetHasError = m_GraphicMenu.add(CL_AWT.createCheckBoxMenuItem(this, CL_Translations.translateByID(169, CL_Application.m_sLang)));
        // The sondage submenu is emptied and refilled each time the popup opens.
        m_mnuSondages = m_GraphicMenu.add(CL_AWT.createMenuB(CL_Translations.translateByID(213, CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuRefresh = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(175, CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuExport = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(12, CL_Application.m_sLang)));
        m_mnuPrint = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(176, CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuClose = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
        // Sets the icons
        m_mnuSetStop.setIcon(new ImageIcon(CL_Path.getDefault() + "images/stopabo.png"));
        m_mnuSetHasError.setIcon(new ImageIcon(CL_Path.getDefault() + "images/!.png"));
        m_mnuRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_refresh.png"));
        m_mnuExport.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_export.png"));
        m_mnuPrint.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_print.png"));
        m_mnuClose.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_close.png"));
        // Adds the menu
        add(m_GraphicMenu);
        // Colors
        red[0] = 0;
        green[0] = 0;
        blue[0] = 255;
        red[1] = 255;
        green[1] = 0;
        blue[1] = 0;
        red[2] = 25;
        green[2] = 200;
        blue[2] = 25;
        red[3] = 255;
        green[3] = 153;
        blue[3] = 153;
    }

    /**
     * Drawing method
     *
     * @param g
     *            Graphic
     *
     */
    public void paint(Graphics g)
    {
        String T; // Titres
        int X; // Size of the part

        Graphics2D g2D = (Graphics2D) g;

        // Paints the background
        g2D.setColor(Color.WHITE);
        // The whole panel is cleared to white, so nothing from an earlier paint remains.
        g2D.fillRect(0, 0, m_this.getWidth(), m_this.getHeight());
        // Specifies the drawing thickness
        g2D.setStroke(new BasicStroke(2));
        g2D.setFont(FONT_ARIAL_PLAIN_13);
        // Creates the object to display
        int iSent = 0;
        int iNotSent = 0;
        int iStop = 0;
        int iErrors = 0;
        ArrayList<CL_BeanData> arlDatas = new ArrayList<CL_BeanData>();
        // The data set is reloaded from the selected group on every paint, so Refresh and filter
        // changes only need repaint().
        ArrayList<CL_BeanData> arlDatasWihoutSondages = CL_Datas.selectAllByGroup(m_controller.getGraphCircleDialog().getGroup());

        // Applies the filters on the sondages
        for (int i = 0; i < arlDatasWihoutSondages.size(); i++)
        {
            // A fax is kept only if its sondage string holds every ticked word; with no words
            // ticked, all faxes are kept.
            if (isContainingAllFilters(arlDatasWihoutSondages.get(i).getFaxSondagesString()))
            {
                arlDatas.add(arlDatasWihoutSondages.get(i));
            }
        }

        // Calculates the size of the parts of the chart (values to keep corresponding to filters)
        for (int i = 0; i < arlDatas.size(); i++)
        {
            // STOP
            if (m_mnuSetStop.isSelected() && arlDatas.get(i).getFaxStop())
            {
                // Stops and errors are counted only while their menu item is ticked, so otherwise
                // they stay 0. One fax can count as a stop, an error and sent at once.
                iStop++;
            }
            // Errors
            if (m_mnuSetHasError.isSelected() && arlDatas.get(i).getFaxHasError())
            {
                iErrors++;
            }
            // Sent or not
            if (arlDatas.get(i).getFaxIsSent())
            {
                iSent++;
            }
        }
        // Example: 10 kept faxes with 4 sent gives iNotSent 6.
        iNotSent = arlDatas.size() - iSent;
        // Draws the diagram
        if (arlDatas.size() > 0) // At least 1 item
        {
            // Each slice starts where the previous one ended: iPosition adds the previous iDegrees
            // before the new width is computed. Angles are degrees counter-clockwise from the 3
            // o'clock position.
            int iPosition = 0, iDegrees = 0;
            try
            {
                int iRow = 0;
                int iCount = 0;
                // Example with 10 faxes, stops ticked with 3 stops, errors not ticked: row 0 draws
                // 0 to 108 degrees, labelled "(30%)". Rows 2 and 3 are skipped because iCount is
                // 3, so the last branch draws grey from 108 for (int)(360*7/10) = 252 degrees.
                // With nothing ticked and 4 sent, row 2 draws 0 to 144 and row 3 draws 144 for 216
                // degrees.
                for (int i = 0; i < 4; i++)
                {
                    X = 0;
                    T = "";
                    if (iRow == 0 && m_mnuSetStop.isSelected())
                    { // Stops
                        X = iStop;
                        iCount += X;
                        T = CL_Translations.translateByID(133, CL_Application.m_sLang) + " (" + (int) (100.0F * X / arlDatas.size()) + "%)";
                        iPosition += iDegrees;
                        // If stops are ticked but there are none, this draws a zero-degree slice
                        // with a "(0%)" legend. iCount stays 0, so the sent and unsent slices
                        // still follow.
                        iDegrees = (int) (360.0F * X / (arlDatas.size()));
                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));
                        // The circle's bounding box starts at a quarter of the width and height,
                        // and its diameter is half the panel height.
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4, m_this.getHeight() / 2,
                                m_this.getHeight() / 2, iPosition, iDegrees);
                        // Color box
                        g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 60 + iRow * 30, 20, 10);
                        // Text
                        g2D.drawString(T, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 70 + iRow * 30);
                    } else if (iRow == 1 && m_mnuSetHasError.isSelected())
                    { // Errors
                        X = iErrors;
                        iCount += X;
                        T = CL_Translations.translateByID(169, CL_Application.m_sLang) + " (" + (int) (100.0F * X / arlDatas.size()) + "%)";
                        iPosition += iDegrees;
                        iDegrees = (int) (360.0F * X / (arlDatas.size()));
                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4, m_this.getHeight() / 2,
                                m_this.getHeight() / 2, iPosition, iDegrees);
                        // Color box
                        g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 60 + iRow * 30, 20, 10);
                        // Text
                        g2D.drawString(T, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 70 + iRow * 30);
                    } else if (iRow == 2 && iCount == 0) // Sent
                    {
                        X = iSent;
                        T = CL_Translations.translateByID(165, CL_Application.m_sLang) + " (" + (int) (100.0F * X / arlDatas.size()) + "%)";
                        iPosition += iDegrees;
                        // Casting to int drops fractions, so slices can sum to slightly under 360
                        // degrees. For example, 3 of 7 gives 154 degrees.
                        iDegrees = (int) (360.0F * X / (iSent + iNotSent));
                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4, m_this.getHeight() / 2,
                                m_this.getHeight() / 2, iPosition, iDegrees);
                        // Color box
                        g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 60 + iRow * 30 + 20, 20, 10);
                        // Text
                        g2D.drawString(T, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 70 + iRow * 30 + 20);
                    } else if (iRow == 3 && iCount == 0) // Not sent
                    {
                        X = iNotSent;
                        T = CL_Translations.translateByID(166, CL_Application.m_sLang) + " (" + (int) (100.0F * X / arlDatas.size()) + "%)";
                        iPosition += iDegrees;
                        iDegrees = (int) (360.0F * X / (iSent + iNotSent));
                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4, m_this.getHeight() / 2,
                                m_this.getHeight() / 2, iPosition, iDegrees);
                        // Color box
                        g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 60 + iRow * 30 + 20, 20, 10);
                        // Text
                        g2D.drawString(T, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 70 + iRow * 30 + 20);
                    } else if (iRow == 3)
                    {
                        iPosition += iDegrees;
                        // Grey fills the share of faxes not covered by the stop and error slices,
                        // starting after the last coloured slice.
                        iDegrees = (int) (360.0F * (arlDatas.size() - iCount) / arlDatas.size());
                        g2D.setPaint(new Color(230, 230, 230));
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4, m_this.getHeight() / 2,
                                m_this.getHeight() / 2, iPosition, iDegrees);
                    }
                    iRow++;
                }
            } catch (Exception ex)
            {
            }
        } else
        { // The chart is empty
            // With no kept faxes, no circle is drawn and two fixed labels are placed in opposite
            // corners instead.
            g2D.setPaint(Color.black);
            g2D.setFont(FONT_ARIAL_BOLD_16);
            g2D.drawString("X ,T", 15, 20);
            g2D.drawString("X, T", m_this.getWidth() - 40, m_this.getHeight() - 10);
        }

        // Draws the axis
        g2D.setPaint(Color.black);
        g2D.setStroke(new BasicStroke(3));
        g2D.drawLine(30, 30, 30, m_this.getHeight() - 30);
        g2D.drawLine(30, 30, 35, 35);
        g2D.drawLine(30, 30, 25, 35);
        g2D.drawLine(30, m_this.getHeight() - 30, m_this.getWidth() - 30, m_this.getHeight() - 30);
        g2D.drawLine(m_this.getWidth() - 30, m_this.getHeight() - 30, m_this.getWidth() - 35, m_this.getHeight() - 35);
        g2D.drawLine(m_this.getWidth() - 30, m_this.getHeight() - 30, m_this.getWidth() - 35, m_this.getHeight() - 25);
    }

    /** The interceptor that allows displaying the context menu for a mouse click */
    class MouseHandler extends MouseInputAdapter
    {

        public void mouseClicked(MouseEvent e)
        {
        }

        /**
         * Forwarding the press means the popup opens on whichever event the platform reports as
         * the popup trigger.
         */
        public void mousePressed(MouseEvent e)
        {
            // Sous Linux le menu contextuel se déclenche à l'appui
            mouseReleased(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            // Displays the context menu
            if (e.isPopupTrigger())
            {
                // The submenu is rebuilt from the current sondage list, and each item is ticked
                // again if its word is already in m_sFiltre.
                m_mnuSondages.removeAll();
                ArrayList<CL_BeanSondage> arlSondages = CL_Sondages.selectAll();
                for (int i = 0; i < arlSondages.size(); i++)
                {
                    JMenuItem item = null;
                    m_mnuSondages.add(item = new JCheckBoxMenuItem(arlSondages.get(i).getWord()));
                    // The word is copied into a final local so the anonymous listener can capture
                    // it.
                    final String sWord = arlSondages.get(i).getWord();
                    if (m_sFiltre.contains(";" + sWord + ";"))
                    {
                        item.setSelected(true);
                    }
                    item.setFont(FONT_ARIAL_PLAIN_13);
                    item.setIcon(new ImageIcon(CL_Path.getDefault() + "images/!.png"));
                    item.addItemListener(new ItemListener()
                    {

                        public void itemStateChanged(ItemEvent e)
                        {
                            if (e.getStateChange() == ItemEvent.SELECTED)
                            {
                                // A word is added once, after the existing trailing ';'. For
                                // example, ";" becomes ";A;".
                                if (!m_sFiltre.contains(";" + sWord + ";"))
                                {
                                    m_sFiltre += sWord + ";";
                                }
                            }
                            if (e.getStateChange() == ItemEvent.DESELECTED)
                            {
                                if (m_sFiltre.contains(";" + sWord + ";"))
                                {
                                    // The cut removes the word and one separator but keeps the
                                    // following ';'. For example, removing A from ";A;B;" joins ""
                                    // with ";B;" to give ";B;".
                                    m_sFiltre = m_sFiltre.substring(0, m_sFiltre.indexOf(";" + sWord + ";"))
                                            + m_sFiltre.substring(
                                                    m_sFiltre.indexOf(";" + sWord + ";") + sWord.length() + 1,
                                                    m_sFiltre.length());
                                }
                            }
                            // Repainting applies the changed filter at once.
                            repaint();
                        }
                    });
                }
                // Shows the context menu
                m_GraphicMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }

        public void mouseMoved(MouseEvent e)
        {
        }
    }

    /** Intercepts item events */
    public void itemStateChanged(ItemEvent e)
    {
        // Any item event this panel listens to only triggers a redraw, which rereads the menu
        // states.
        repaint();
    }

    /** Intercepts menu's actions */
    public void actionPerformed(ActionEvent e)
    {
        // Refreshes the display
        if (e.getSource() == m_mnuRefresh)
        {
            repaint();
        } else // Exports the drawing
        if (e.getSource() == m_mnuExport)
        {
            // The save dialog offers only the GIF filter and starts from the path stored under
            // EXPORT_IMAGE.
            ArrayList<CL_Filter> alFiltersICMOUT = new ArrayList<CL_Filter>();
            alFiltersICMOUT.add(new CL_Filter("gif", "GIF - Image"));
            File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new JFileChooser(),
                    alFiltersICMOUT, CL_Translations.translateByID(177, CL_Application.m_sLang),
                    CL_Translations.translateByID(12, CL_Application.m_sLang),
                    new File(CL_Parameters.get("EXPORT_IMAGE")));
            if (file != null)
            {
                if (file.exists())
                {
                    // For an existing file, anything but Yes in the confirmation cancels the
                    // export before anything is written.
                    if (JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                            CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(178, CL_Application.m_sLang)), CL_Translations.translateByID(39, CL_Application.m_sLang),
                            JOptionPane.YES_NO_OPTION))
                    {
                        return;
                    }
                }
                saveComponentAsGIF(m_this, file.getPath());
                // The chosen path is stored so the next export starts from it.
                CL_Parameters.set("EXPORT_IMAGE", file.getPath());
            }
        } // Prints
        else if (e.getSource() == m_mnuPrint)
        {
            PrinterJob m_btnPrintJob = PrinterJob.getPrinterJob();
            // The job pages through this panel's Pageable methods, so it prints one page.
            m_btnPrintJob.setPageable(m_this);
            // printDialog returns false when the user cancels, and then nothing is printed.
            if (m_btnPrintJob.printDialog())
            {
                try
                {
                    m_btnPrintJob.print();
                } catch (PrinterException pe)
                {
                    pe.printStackTrace();
                    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang) + "[" + pe.getMessage() + "]"),
                            "FastFaxer", JOptionPane.ERROR_MESSAGE);
                }
            }
        } // Closes the window
        else if (e.getSource() == m_mnuClose)
        {
            // Close hides the enclosing graph dialog rather than only this panel.
            m_controller.getGraphCircleDialog().setVisible(false);
        }
    }

    /** Specifies the number of pages to be managed by the displayed display box. */
    public int getNumberOfPages()
    {
        return 1;
    }

    /** Method implementing the interface with creates the print area of the graphic */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        // The printer's default page is used, with its orientation matched to the panel's shape.
        PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();

        Rectangle rect = getBounds();
        // A panel wider than it is tall prints in landscape; a square or taller panel prints in
        // portrait.
        if (rect.width > rect.height)
        {
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        } else
        {
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        }

        return pageFormat;
    }

    /** Drawing under printing */
    public Printable getPrintable(int pageNumber) throws IndexOutOfBoundsException
    {
        // The same panel is returned for any page number, since there is only one page.
        return m_this;
    }

    /** Allows printing of graphics */
    public int print(Graphics g, PageFormat pageFormat, int pageID) throws PrinterException
    {

        // Page indexes start at 0, so any index above 0 ends the job.
        if (pageID > 0)
        {
            return NO_SUCH_PAGE;
        }

        Graphics2D g2D = (Graphics2D) g;
        Rectangle rect = new Rectangle(getSize());

        // Translate to the upper left corner of the imageable area
        g2D.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());

        double scaleX = pageFormat.getImageableWidth() / rect.width;
        double scaleY = pageFormat.getImageableHeight() / rect.height;
        // Both axes use the smaller ratio to keep the chart's proportions. For example, an 800x600
        // panel on a 468x648 printable area scales by 0.585 to 468x351.
        double scaleXY = Math.min(scaleX, scaleY);
        g2D.scale(scaleXY, scaleXY);

        // Translate to the panel's origin.
        g2D.translate(-rect.x, -rect.y);

        // Draws the content of the diagram to be printed.
        paint(g);

        return PAGE_EXISTS;
    }

    /** Saves the drawing of the component as a GIF image */
    private void saveComponentAsGIF(Component myComponent, String filename)
    {
        // Build component
        Rectangle dim = m_this.getBounds();
        int width = (int) dim.getWidth();
        int height = (int) dim.getHeight();
        BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        // Creates the graphics context of the buffer memory image in which the drawing will be mapped
        Graphics2D g2D = myImage.createGraphics();

        // Paints the background
        g2D.setColor(Color.WHITE);
        // The image is filled white before painting, so any area the painting leaves untouched
        // exports as white.
        g2D.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());

        // Draws the component into the image
        myComponent.paint(g2D);
        g2D.dispose();

        // Saves
        try
        {
            // A write failure is reported in an error dialog with the exception message rather
            // than being thrown to the menu action.
            ImageIO.write(myImage, "gif", new File(filename));
        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(
                    m_this, CL_AWT.createLabel(CL_Translations.translateByID(180, CL_Application.m_sLang) + "[" + e.getMessage() + "]"), "FastFaxer",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Checks that the given sondages string contains all the selected filters */
    private boolean isContainingAllFilters(String _sToFilter)
    {
        // ";" is the empty filter, and it accepts every string.
        if (m_sFiltre.equals(";"))
        {
            return true;
        }
        // Splitting ";A;B;" yields an empty first token, which is skipped below.
        String[] sFilters = m_sFiltre.split(";");
        boolean isOk = true;
        for (int i = 0; i < sFilters.length; i++)
        {
            if (!sFilters[i].equals(""))
            {
                // Each word must appear as a whole item: at the start ("A;..."), in the middle
                // (";A;") or at the end (";A"). For example, "A;C;B" passes the filter ";A;B;". A
                // string "A" with no separator matches none of the three forms.
                isOk = isOk && (_sToFilter.startsWith(sFilters[i] + ";") || _sToFilter.contains(";" + sFilters[i] + ";") || _sToFilter.endsWith(";" + sFilters[i]));
            }
        }
        return isOk;
    }
}
