/*
 * Tests the record store directly, without the UI. Before each test a new database folder is
 * filled from the install's XML templates, and the models are refreshed. Helpers do what the
 * dialogs do: import into a document and write it back, compose groups, split groups into packets.
 * Other helpers write compact XML, with no whitespace between records, to check that deletions
 * reach adjacent records. The assertions compare sorted fax numbers, so record order is ignored.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Tests.CL_TestTools;

import Util.CL_File;
import Util.CL_Path;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class CL_DatasTest
{
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
	}

	// une base neuve, comme l'action Nouvelle base de CL_Controller
	@Before
	public void newDatabase() throws Exception
	{
		// Four template files go into a new folder, CURRENTDATABASE points at it, and the three
		// models are refreshed after that, so they follow the new database and not the one from
		// the last test.
		File f = CL_TestTools.newFolder("db");
		for (String s : new String[] {"FAST_DB.HERE", "DATAS.XML", "GROUPS.XML", "GROUPSBYGROUPS.XML"})
			CL_File.copy(new File(CL_Path.getDefault() + "XML/" + s), new File(f.getPath() + "/" + s));
		CL_Parameters.set("CURRENTDATABASE", f.getPath());
		CL_Datas.refresh();
		CL_Groups.refresh();
		CL_GroupsByGroups.refresh();
	}

	/**
	 * Only the group and fax number vary; every other field is fixed.
	 */
	private static CL_BeanData bean(String _sGroup, String _sFax)
	{
		return new CL_BeanData(_sGroup, "Soc", "Jean", "Dupont", "1 rue", "75001", "Paris", "", "", _sFax, "", "");
	}

	// import comme CL_DataImportDialog : le groupe s'il manque, puis les fiches dans le document, puis le fichier
	private static void importFaxes(String _sGroup, String... _sFaxes) throws Exception
	{
		// The group is added, not composed, only when it is missing, so repeated imports into the
		// same group do not add it twice.
		if (!CL_Groups.exists(_sGroup))
			CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), _sGroup, false));
		Document doc = CL_Datas.importGetDoc();
		// IDs run on from nextID: three faxes when nextID is 5 get IDs 5, 6 and 7.
		int iID = CL_Datas.nextID();
		for (int i = 0; i < _sFaxes.length; i++)
			CL_Datas.importToDoc(doc, bean(_sGroup, _sFaxes[i]), iID + i);
		CL_Datas.transformXml(doc);
	}

	// groupe composé comme CL_GroupAddDialog
	private static void compose(String _sName, String... _sGroups)
	{
		// The composed group takes a new ID and the true flag, and one link record is added for
		// each member, whose ID is found by name.
		int iID = CL_Groups.nextID();
		CL_Groups.addRecord(new CL_BeanGroup(iID, _sName, true));
		for (String s : _sGroups)
			CL_GroupsByGroups.addRecord(new CL_BeanGroupByGroup(iID, CL_Groups.getIDByName(s)));
	}

	// un DATAS.XML compact : aucun blanc entre les fiches ; paires groupe, fax
	private static void writeCompact(String... _sGroupFax) throws Exception
	{
		// The arguments are group, fax pairs: ("G","01","H","02") gives two records with IDs 1 and
		// 2. An odd count runs past the end of the array.
		String[] sRecords = new String[_sGroupFax.length / 2];
		for (int i = 0; i < _sGroupFax.length; i += 2)
			sRecords[i / 2] = "<DAT_ID>" + (i / 2 + 1) + "</DAT_ID><DAT_GROUP>" + _sGroupFax[i] + "</DAT_GROUP><DAT_FAX>" + _sGroupFax[i + 1] + "</DAT_FAX>";
		compact(CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML", "DATAS", sRecords);
	}

	/**
	 * Sorting makes the comparisons ignore file order; duplicates are kept, so counts still
	 * matter.
	 */
	private static List<String> faxes(ArrayList<CL_BeanData> _al)
	{
		List<String> l = new ArrayList<String>();
		for (CL_BeanData b : _al)
			l.add(b.getFax());
		Collections.sort(l);
		return l;
	}

	/**
	 * Removes the duplicates of one group in the loaded document, then writes it back.
	 */
	private static void deleteDuplicatesInGroup(String _sGroup) throws Exception
	{
		Document doc = CL_Datas.importGetDoc();
		CL_Datas.deleteDuplicatesAllByGroup(doc, _sGroup);
		CL_Datas.transformXml(doc);
	}

	// les fiches d'un groupe composé sont celles de ses membres
	@Test
	public void composedGroupHoldsItsMembersRecords() throws Exception
	{
		for (String s : new String[] {"A", "B", "C"})
			CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), s, false));
		CL_Datas.addRecord(bean("A", "0101"));
		CL_Datas.addRecord(bean("A", "0102"));
		CL_Datas.addRecord(bean("B", "0201"));
		CL_Datas.addRecord(bean("C", "0301"));
		compose("#AB", "A", "B");
		assertEquals(Arrays.asList("0101", "0102", "0201"), faxes(CL_Datas.selectAllByGroup("#AB")));
		assertEquals(Arrays.asList("0301"), faxes(CL_Datas.selectAllByGroup("C")));
	}

	// import, puis drapeaux envoyé, erreur, stop : les fiches valides d'un groupe (et d'un groupe composé) les excluent
	@Test
	public void importedRecordsLoseValidityBySentErrorAndStop() throws Exception
	{
		// "03 03" is stored with a space but flagged STOP by "03-03"; the test expects the fax
		// lookup to match across separators.
		importFaxes("G", "0101", "0202", "03 03", "0404");
		importFaxes("H", "0505");
		// G's import gives IDs 1 to 4 and H's gives 5, so IDs 1 and 2 are faxes 0101 and 0202.
		CL_Datas.setSENTByID(1, true);
		CL_Datas.setERRORByID(2, true);
		CL_Datas.setSTOPByFax("03-03", true);
		ArrayList<CL_BeanData> al = CL_Datas.selectAll();
		assertTrue(al.get(0).getFaxIsSent() && !al.get(0).getFaxHasError() && !al.get(0).getFaxStop());
		assertTrue(!al.get(1).getFaxIsSent() && al.get(1).getFaxHasError() && !al.get(1).getFaxStop());
		assertTrue(!al.get(2).getFaxIsSent() && !al.get(2).getFaxHasError() && al.get(2).getFaxStop());
		// Of G's four records only 0404 has no flag set, and #GH adds H's 0505.
		assertEquals(Arrays.asList("0404"), faxes(CL_Datas.selectAllValidRecordsByGroup("G")));
		compose("#GH", "G", "H");
		assertEquals(Arrays.asList("0404", "0505"), faxes(CL_Datas.selectAllValidRecordsByGroup("#GH")));
	}

	// doublons de toute la base : une fiche par numéro, les uniques gardées ; aussi dans un fichier compact
	@Test
	public void deleteDuplicatesKeepsOneRecordPerFax() throws Exception
	{
		// 01 appears three times in G, and 02 appears once in G and once in H; the expected result
		// keeps one record per number across groups.
		importFaxes("G", "01", "02", "01", "03", "01");
		importFaxes("H", "02");
		CL_Datas.deleteDuplicates();
		assertEquals(Arrays.asList("01", "02", "03"), faxes(CL_Datas.selectAll()));

		// The same check with no whitespace: 01 three times, 02 twice and 09 once reduce to 01, 02
		// and 09.
		writeCompact("G", "01", "G", "09", "G", "01", "H", "02", "G", "01", "H", "02");
		CL_Datas.deleteDuplicates();
		assertEquals(Arrays.asList("01", "02", "09"), faxes(CL_Datas.selectAll()));
	}

	// doublons dans un groupe : une fiche par numéro dans le groupe, les autres groupes intacts ; aussi en compact
	@Test
	public void deleteDuplicatesInOneGroup() throws Exception
	{
		importFaxes("G", "01", "09", "01");
		importFaxes("H", "01", "01");
		// Only G is cleaned: its 01, 09, 01 become 01, 09, while H keeps both of its 01 records.
		deleteDuplicatesInGroup("G");
		assertEquals(Arrays.asList("01", "09"), faxes(CL_Datas.selectAllByGroup("G")));
		assertEquals(Arrays.asList("01", "01"), faxes(CL_Datas.selectAllByGroup("H")));

		writeCompact("G", "01", "G", "01", "G", "01", "G", "09");
		deleteDuplicatesInGroup("G");
		assertEquals(Arrays.asList("01", "09"), faxes(CL_Datas.selectAllByGroup("G")));
	}

	// paquets comme CL_GroupByRangeDialog : G_1, G_2... de N fiches, le dernier incomplet ; aussi d'un groupe composé
	private static void split(String _sGroup, String _sBase, int _iRange) throws Exception
	{
		// Each call moves up to _iRange records into the next packet and returns how many it
		// moved; the loop goes on only while a full packet was moved. With 5 records and a range
		// of 2 the calls move 2, 2 and 1, giving _1, _2 and _3. With 4 records the third call
		// moves 0.
		Document doc = CL_Datas.importGetDoc();
		int iMoved = _iRange;
		for (int n = 1; iMoved == _iRange; n++)
			iMoved = CL_Datas.updateAllRecordByRange(doc, _sGroup, _sBase + "_" + n, _iRange);
		CL_Datas.transformXml(doc);
	}

	@Test
	public void rangeSplitsAGroupIntoPackets() throws Exception
	{
		importFaxes("G", "01", "02", "03", "04", "05");
		split("G", "G", 2);
		assertEquals(Arrays.asList("01", "02"), faxes(CL_Datas.selectAllByGroup("G_1")));
		assertEquals(Arrays.asList("03", "04"), faxes(CL_Datas.selectAllByGroup("G_2")));
		assertEquals(Arrays.asList("05"), faxes(CL_Datas.selectAllByGroup("G_3")));
		assertEquals(0, CL_Datas.selectAllByGroup("G").size());

		importFaxes("A", "11", "12");
		importFaxes("B", "21");
		compose("#C", "A", "B");
		// For a composed group the records come from its members: A's two fill C_1 and B's one
		// goes to C_2, leaving #C empty.
		split("#C", "C", 2);
		assertEquals(Arrays.asList("11", "12"), faxes(CL_Datas.selectAllByGroup("C_1")));
		assertEquals(Arrays.asList("21"), faxes(CL_Datas.selectAllByGroup("C_2")));
		assertEquals(0, CL_Datas.selectAllByGroup("#C").size());
	}

	// mots de sondage : ajoutés une fois par fiche (aussi sur une fiche importée), listés, effacés
	@Test
	public void pollWordsAddListAndDelete() throws Exception
	{
		CL_Datas.addRecord(bean("G", "0101"));
		importFaxes("G", "0202");
		// The repeated YES on record 1 is stored once, giving ";YES"; record 2 ends up holding NO
		// and YES, and each word is listed only once.
		CL_Datas.updateFaxSondagesByID(1, "YES");
		CL_Datas.updateFaxSondagesByID(1, "YES");
		CL_Datas.updateFaxSondagesByID(2, "NO");
		CL_Datas.updateFaxSondagesByID(2, "YES");
		assertEquals(Arrays.asList("NO", "YES"), sorted(CL_Datas.selectFaxSondagesWords()));
		assertEquals(";YES", CL_Datas.selectAll().get(0).getFaxSondagesString());

		// Deleting a word takes it out of every record, leaving NO as the only word.
		CL_Datas.updateFaxSondagesDeleteWord("YES");
		assertEquals(Arrays.asList("NO"), CL_Datas.selectFaxSondagesWords());
	}

	private static List<String> sorted(List<String> _l)
	{
		Collections.sort(_l);
		return _l;
	}

	// un fichier XML compact : aucun blanc entre les fiches ; rend le fichier
	private static File compact(String _sPath, String _sRoot, String... _sRecords) throws Exception
	{
		File f = new File(_sPath);
		// The records are joined with no newline or indentation, so each RECORD element sits right
		// after the one before it.
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + _sRoot + "><RECORD>" + String.join("</RECORD><RECORD>", _sRecords) + "</RECORD></" + _sRoot + ">").getBytes("UTF-8"));
		return f;
	}

	private static int records(File _f) throws Exception
	{
		// A split with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of opening RECORD tags, 0 for an empty root.
		return new String(Files.readAllBytes(_f.toPath()), "UTF-8").split("<RECORD>", -1).length - 1;
	}

	// suppressions sur des fichiers compacts : aucune fiche voisine sautée
	@Test
	public void deletesSkipNoAdjacentRecord() throws Exception
	{
		// These three files are in the install's XML folder, not in the database.
		String x = CL_Path.getDefault() + "XML/";
		File f = compact(x + "FAXS.XML", "FAXS", "<FAX_INDEX>1</FAX_INDEX>", "<FAX_INDEX>2</FAX_INDEX>", "<FAX_INDEX>3</FAX_INDEX>");
		CL_Faxs.deleteAll();
		assertEquals(0, records(f));

		f = compact(x + "SCHEDULERGROUP.XML", "SCHEDULERGROUP", "<SCHEDULERID>1</SCHEDULERID>", "<SCHEDULERID>2</SCHEDULERID>", "<SCHEDULERID>2</SCHEDULERID>", "<SCHEDULERID>1</SCHEDULERID>");
		// The two ID 2 records sit next to each other; both must go, leaving the two ID 1 records.
		CL_SchedulerGroup.deleteRecordsBySchedulerIndex(2);
		assertEquals(0, CL_SchedulerGroup.selectBySchedulerIndex(2).size());
		assertEquals(2, records(f));
		compact(x + "SCHEDULERGROUP.XML", "SCHEDULERGROUP", "<SCHEDULERID>1</SCHEDULERID>", "<SCHEDULERID>1</SCHEDULERID>");
		CL_SchedulerGroup.deleteAll();
		assertEquals(0, records(f));

		f = compact(x + "RAPPORTS.XML", "RAPPORTS", "<RAP_STATUS>2</RAP_STATUS>", "<RAP_STATUS>1</RAP_STATUS>", "<RAP_STATUS>0</RAP_STATUS>");
		CL_Reports.deleteAllByStatus();
		assertEquals(1, records(f));

		writeCompact("G", "01", "G", "02", "H", "03");
		// G's two adjacent records must both go, leaving only H's 03.
		CL_Datas.deleteRecordByGroup("G");
		assertEquals(Arrays.asList("03"), faxes(CL_Datas.selectAll()));

		// Two adjacent link records share GBG_ID 3, and both must be removed.
		f = compact(CL_Parameters.get("CURRENTDATABASE") + "/GROUPSBYGROUPS.XML", "GROUPSBYGROUPS", "<GBG_ID>3</GBG_ID><GBG_GROUPID>1</GBG_GROUPID>", "<GBG_ID>3</GBG_ID><GBG_GROUPID>2</GBG_GROUPID>");
		CL_GroupsByGroups.deleteRecordsByID(3);
		assertEquals(0, records(f));
	}

	// recherche dans un groupe de groupes : les critères fax s'appliquent comme dans un groupe simple
	@Test
	public void searchInAGroupOfGroupsAppliesTheFaxCriteria() throws Exception
	{
		for (String s : new String[] {"A", "B"})
			CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), s, false));
		CL_Datas.addRecord(bean("A", "0101"));
		CL_Datas.addRecord(bean("B", "0201"));
		CL_Datas.addRecord(bean("B", "0202"));
		compose("#AB", "A", "B");
		CL_Datas.setSENTByID(2, true);
		// Every other criterion gets its blank form: the unfilled date mask and empty poll tables.
		CL_BeanData bd = new CL_BeanData();
		bd.setGroup("#AB");
		bd.setEmailSendDate("  /  /    ");
		bd.setSmsSendDate("  /  /    ");
		bd.setFaxSendDate("  /  /    ");
		bd.setEmailSondages(new Object[0][]);
		bd.setSmsSondages(new Object[0][]);
		bd.setFaxSondages(new Object[0][]);
		// With this choice the test expects the record marked sent (ID 2, fax 0201) to be left
		// out.
		bd.setCBOFaxIsSent(2);
		assertEquals(Arrays.asList("0101", "0202"), faxes(CL_Datas.selectMultiAll(bd)));
	}
}
