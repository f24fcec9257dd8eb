package Application.View;

import Application.Controller.CL_Controller;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 
 * Barre d'etat de la fenetre principale : progression des traitements longs.<br/>
 * Progression = m_iCurrent / (m_iMax * m_iTimes)
 *
 */

public class CL_StatusBar extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	public static volatile int m_iCurrent = 0;	// Elements traites (cumul)
	public static volatile int m_iMax = 0;		// Elements par passe
	public static volatile int m_iTimes = 1;	// Nombre de passes
	
	private static JProgressBar m_pgbProgress = null;
	private static volatile int m_iPercent = -1;
	
	public CL_StatusBar(CL_Controller _controller)
	{
		setLayout(new BorderLayout());
		
		m_pgbProgress = new JProgressBar(0, 100);
		m_pgbProgress.setStringPainted(true);
		add(m_pgbProgress, BorderLayout.CENTER);
	}
	
	// Appelee depuis les threads de traitement : ne redessine que si le pourcentage change
	public static void updateProgress()
	{
		// The bar is read once, so the posted task updates the same bar that was checked for null.
		final JProgressBar pgb = m_pgbProgress;
		if (pgb == null) return;
		
		// The product is computed in long so that a large pass size times the pass count cannot
		// overflow int. A total of zero or less shows 0%.
		long lTotal = (long)m_iMax * m_iTimes;
		// The result is clamped to 0..100. For example, with m_iMax 50, m_iTimes 2 and m_iCurrent
		// 25, the bar shows 25 * 100 / 100 = 25%.
		final int iPercent = lTotal <= 0 ? 0 : (int)Math.max(0, Math.min(100, m_iCurrent * 100L / lTotal));
		// Repeated calls with the same percentage post nothing to the event thread.
		if (iPercent == m_iPercent) return;
		m_iPercent = iPercent;
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				pgb.setValue(iPercent);
			}
		});
	}
}
