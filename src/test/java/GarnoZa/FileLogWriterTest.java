/*
 * Tests a file log writer on real files inside a JUnit temporary folder. The open helper creates
 * the folder and sets the base name "app" and the new-file interval before initialize. Each test
 * then writes lines and reads the whole file back to check its contents. Expected file names are
 * built from the writer's own m_date with SimpleDateFormat, not from the clock at assertion time.
 */
package GarnoZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLogWriterTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	FileLogWriter open(String path, int interval) throws Exception
	{
		FileLogWriter w = new FileLogWriter();
		// The folder is made here, before initialize, so the writer opens its file in a folder
		// that already exists.
		new File(path).mkdirs();
		w.setFilePath(path);
		w.setFilename("app");
		w.setNewFileInterval(interval);
		w.initialize();
		return w;
	}

	String day(FileLogWriter w)
	{
		// The stamp is taken from the writer's date, so a run that crosses midnight still names
		// the file the writer opened.
		return new SimpleDateFormat("dd_MM_yyyy").format(w.m_date);
	}

	String read(String name) throws Exception
	{
		return Files.readString(new File(name).toPath());
	}

	@Test
	public void initializeOpensThePeriodsStampedFile() throws Exception
	{
		String[] patterns = {"dd_MM_yyyy", "HH_dd_MM_yyyy", "mm_HH_dd_MM_yyyy"};
		for(int i=0; i<patterns.length; i++)
		{
			String dir = m_tmp.getRoot()+"/i"+i;
			FileLogWriter w = open(dir, i+1);
			String stamp = new SimpleDateFormat(patterns[i]).format(w.m_date);
			// Interval i+1 picks the stamp: 1 gives day, 2 gives hour and 3 gives minute, joined
			// to the base name by a dot.
			assertTrue(patterns[i], new File(dir+"/app."+stamp).isFile());
		}
		// With no path, the name alone is used.
		FileLogWriter w = new FileLogWriter();
		w.setFilename(m_tmp.getRoot()+"/bare");
		w.initialize();
		assertTrue(new File(m_tmp.getRoot()+"/bare."+day(w)).isFile());
	}

	@Test
	public void writeLogAddsTimeUnlessTurnedOff() throws Exception
	{
		FileLogWriter w = open(m_tmp.getRoot().getPath(), 1);
		w.writeLog("a");
		w.setIncludeTime(false);
		w.writeLog("b");
		// The first line ends in a comma and fourteen digits, the time that writeLog adds; with
		// time turned off, only the message and a newline remain.
		assertTrue(read(w.m_CurFileFullName).matches("a,\\d{14}\nb\n"));
	}

	@Test
	public void reopeningWithinThePeriodAppends() throws Exception
	{
		FileLogWriter w = open(m_tmp.getRoot().getPath(), 1);
		w.setIncludeTime(false);
		w.writeLog("a");
		// Initializing again within the same period reopens the same stamped file and appends to
		// it, so both lines are kept.
		w.initialize();
		w.writeLog("b");
		assertEquals("a\nb\n", read(w.m_CurFileFullName));
	}

	@Test
	public void hourlyRollsOnANewHourWhileDailyStaysWithinTheDay() throws Exception
	{
		String dir = m_tmp.getRoot().getPath();
		FileLogWriter daily = open(dir+"/d", 1);
		FileLogWriter hourly = open(dir+"/h", 2);
		for(FileLogWriter w : new FileLogWriter[] {daily, hourly})
		{
			w.setIncludeTime(false);
			w.writeLog("old");
			Calendar c = Calendar.getInstance();
			c.setTime(w.m_date);
			// The hour moves forward, and 23 wraps to 0 on the same day. The hour stamp still
			// changes in that case, but the day stamp does not.
			c.set(Calendar.HOUR_OF_DAY, (c.get(Calendar.HOUR_OF_DAY)+1)%24);
			w.m_date = c.getTime();
			w.writeLog("new");
		}
		assertEquals("old\nnew\n", read(daily.m_CurFileFullName));
		assertEquals("new\n", read(hourly.m_CurFileFullName));
		String hour = new SimpleDateFormat("HH_dd_MM_yyyy").format(hourly.m_date);
		assertEquals("old\n", read(dir+"/h/app"+hour));
	}

	@Test
	public void archiveMovesIntoTheLogPathAndInitializeStartsAFreshFile() throws Exception
	{
		String dir = m_tmp.getRoot()+"/logs";
		FileLogWriter w = open(dir, 1);
		w.setIncludeTime(false);
		w.setArchiveFileExtension(".log");
		w.writeLog("x");
		w.archiveCurrentFile();
		w.initialize();
		w.writeLog("y");
		// The archive lands in the log folder as base name, day stamp with no dot, then extension.
		assertEquals("x\n", read(dir+"/app"+day(w)+".log"));
		assertEquals("y\n", read(w.m_CurFileFullName));
	}

	@Test
	public void archiveNamesFollowTheArchivePathAndName() throws Exception
	{
		String root = m_tmp.getRoot().getPath();
		new File(root+"/arch").mkdirs();
		FileLogWriter w = open(root+"/with space", 1);
		w.setArchiveFilePath(root+"/arch/");
		w.archiveCurrentFile();
		assertTrue(new File(root+"/arch/app"+day(w)).isFile());

		w.initialize();
		// The archive name replaces "app" in the archive file, and the day stamp is still
		// appended.
		w.setArchiveFilename("old");
		w.archiveCurrentFile();
		assertTrue(new File(root+"/arch/old"+day(w)).isFile());

		// Neither path: the current name plus the extension.
		w = new FileLogWriter();
		w.setFilename(root+"/bare");
		w.setArchiveFileExtension(".log");
		w.initialize();
		w.archiveCurrentFile();
		// With no log path and no archive path, the stamped file is renamed in place by adding the
		// extension.
		assertFalse(new File(w.m_CurFileFullName).exists());
		assertTrue(new File(w.m_CurFileFullName+".log").isFile());
	}
}
