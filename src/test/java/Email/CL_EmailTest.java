/*
 * Checks the mail helpers on messages written to disk and read back the way receiving does: the
 * static CL_Email decoders work on a MimeMessage, and CL_EmailParser works on a file path. write
 * turns each message built in memory into a file and a reread message. One message has a plain
 * text part and a PDF attachment; the other has only HTML and a UTF-8 subject.
 */
package Email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Tests.CL_TestTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_EmailTest
{
	/**
	 * Binary content mixing the PDF signature with a zero byte, 0xff and CR LF, so a saved
	 * attachment equal to it shows no byte was altered.
	 */
	private static final byte[] PDF = {'%', 'P', 'D', 'F', 0, 1, 2, (byte) 0xff, '\r', '\n'};

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
	}

	// un courrier écrit dans Emails/ comme le fait la réception (writeTo), relu comme elle (new MimeMessage(null, fichier))
	private static MimeMessage write(File _f, MimeMessage _m) throws Exception
	{
		_m.setFrom(new InternetAddress("client@client.test"));
		_m.setRecipients(Message.RecipientType.TO, "fax@fastfaxer.test");
		// saveChanges fills in headers such as content type and transfer encoding before writeTo.
		_m.saveChanges();
		FileOutputStream fos = new FileOutputStream(_f);
		_m.writeTo(fos);
		fos.close();
		FileInputStream fis = new FileInputStream(_f);
		// The reread message is parsed from the file, so the checks see the written form rather
		// than the message built in memory.
		MimeMessage m = new MimeMessage(null, fis);
		fis.close();
		return m;
	}

	// avec pièce jointe : reconnue ; le texte est la partie text/plain ; le lecteur rend expéditeur, sujet, texte, nom du fichier, et l'enregistre à l'identique
	@Test
	public void mailWithAttachment() throws Exception
	{
		MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
		m.setSubject("Order");
		MimeMultipart mp = new MimeMultipart();
		MimeBodyPart t = new MimeBodyPart();
		t.setText("see the order");
		mp.addBodyPart(t);
		MimeBodyPart a = new MimeBodyPart();
		a.setDataHandler(new DataHandler(new ByteArrayDataSource(PDF, "application/pdf")));
		a.setFileName("order.pdf");
		mp.addBodyPart(a);
		m.setContent(mp);
		File f = new File(CL_TestTools.newFolder("eml"), "a.eml");
		MimeMessage read = write(f, m);
		assertTrue(CL_Email.hasAttachment(read));
		assertEquals("see the order", CL_Email.decodeContent(read));

		CL_EmailParser p = new CL_EmailParser(null);
		p.parseMessage(f.getPath());
		assertEquals("client@client.test", p.getFrom());
		assertEquals("Order", p.getSubject());
		assertEquals("see the order", p.getTextBody());
		assertEquals(1, p.getAttachments().size());
		assertEquals("order.pdf", p.getFilenames().get(0));
		File saved = new File(f.getParentFile(), "order.pdf");
		p.saveAttachmentTo(p.getAttachments().get(0), saved.getPath());
		assertArrayEquals(PDF, Files.readAllBytes(saved.toPath()));
	}

	// sans pièce jointe, en HTML seul, sujet encodé : pas de pièce jointe, sujet décodé, texte sans balises ; fichier absent : valeurs vides
	@Test
	public void mailWithoutAttachment() throws Exception
	{
		MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
		// The UTF-8 subject is written as an encoded word, so reading back "STOP café" shows it
		// was decoded.
		m.setSubject("STOP café", "UTF-8");
		m.setContent("<p>stop <b>0102030405</b></p>", "text/html; charset=UTF-8");
		File f = new File(CL_TestTools.newFolder("eml"), "b.eml");
		MimeMessage read = write(f, m);
		assertFalse(CL_Email.hasAttachment(read));
		assertEquals("STOP café", CL_Email.decodeSubject(read));
		// Tags are removed while the words and the space between them are kept.
		assertEquals("stop 0102030405", CL_Email.decodeContent(read));
		// A message with no subject gives an empty string.
		assertEquals("", CL_Email.decodeSubject(new MimeMessage((Session) null)));

		CL_EmailParser p = new CL_EmailParser(null);
		p.parseMessage(f.getPath());
		assertEquals("STOP café", p.getSubject());
		assertEquals(0, p.getFilenames().size());
		CL_EmailParser none = new CL_EmailParser(null);
		none.parseMessage(new File(f.getParentFile(), "none.eml").getPath());
		assertEquals("", none.getFrom());
		assertEquals(0, none.getAttachments().size());
	}
}
