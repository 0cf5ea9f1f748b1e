/*
 * Appends text lines to a log file whose name ends in a timestamp suffix set by an interval
 * (daily, hourly or per minute), and starts a new file when that interval changes. Setters
 * configure names and paths, then initialize must run before writeLog; it builds m_CurFileFullName
 * from the path, name and formatted m_date and opens that file for appending. writeLog compares
 * the current time with m_date; on a change it calls archiveCurrentFile, which closes the writer
 * and moves the file with an external mv command, then initialize opens the next file. The writer,
 * stream, m_date and formatter are shared by all three methods, and only writeLog is synchronized.
 */
package GarnoZa;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogWriter
{
	/**
	 * Interval codes matched against m_intervalType; any other value leaves the file suffix empty
	 * and writeLog never rolls over.
	 */
	int LW_DAILY=1;
	int LW_HOURLY=2;
	int LW_MINUTE=3;
	String m_Filename;
	/**
	 * The string "NA" here and in m_ArchiveFilePath means no directory was set.
	 */
	String m_FilePath;
	String m_CurFileFullName;
	String m_ArchiveFilename;
	String m_ArchiveFilePath;
	String m_ArchiveFileExt;
	String m_CurFileExt;
	boolean m_includeTime;
	FileWriter fstream;
	int     m_intervalType;
	BufferedWriter out;
	Date m_date;
	Runtime rt = null;
   Process proc = null;
   /**
    * Replaced on every use by initialize and writeLog, so it holds no lasting pattern.
    */
   SimpleDateFormat formatter = null;


	public FileLogWriter()
	{
		rt = Runtime.getRuntime();
		m_Filename="DEFUALT";
		m_FilePath="NA";
		m_CurFileFullName="DEFAULT";
		m_ArchiveFilename="DEFAULT";
		m_ArchiveFilePath="NA";
		m_ArchiveFileExt="";
		m_CurFileExt="";
		m_includeTime=true;
		fstream=null;
		m_intervalType = LW_DAILY;  // default is daily
		out=null;

	}

	public void setFilePath(String filePath)
	{
		m_FilePath=filePath;
	}
	public void setFilename(String filename)
	{
		m_Filename=filename;
	}
	public void setNewFileInterval(int interval)
	{
		m_intervalType=interval;
	}

	public void setArchiveFilePath(String filePath)
	{
		m_ArchiveFilePath=filePath;
	}

	public void setArchiveFilename(String filename)
	{
		m_ArchiveFilename=filename;
	}
	public void setArchiveFileExtension(String ext)
	{
		m_ArchiveFileExt=ext;
	}
	public void setIncludeTime(boolean includeTime)
	{
		m_includeTime=includeTime;
	}

	public void initialize()
	{
		 m_date = new Date();
		 String fileEx="";

		 // Suffix patterns put the smallest unit first; an unmatched interval leaves fileEx empty,
		 // so the name ends in a bare dot.
		 if(m_intervalType==LW_DAILY)
		 {
			 formatter = new SimpleDateFormat ("dd_MM_yyyy");
			 fileEx=formatter.format(m_date);
		 }
		else if(m_intervalType==LW_HOURLY)
		 {
			 formatter = new SimpleDateFormat ("HH_dd_MM_yyyy");
			 fileEx=formatter.format(m_date);
		 }
       else if(m_intervalType==LW_MINUTE)
        {
			 formatter = new SimpleDateFormat ("mm_HH_dd_MM_yyyy");
			 fileEx=formatter.format(m_date);
        }



		m_CurFileExt=fileEx;
		if(!m_FilePath.equalsIgnoreCase("NA"))
			m_CurFileFullName=m_FilePath+"/"+m_Filename;
		else
			m_CurFileFullName=m_Filename;

		m_CurFileFullName=m_CurFileFullName+"."+fileEx;

		try
		{
			// On the first call out is still null, and the exception is swallowed here.
			out.close();
		}
		catch(Exception e){}

		try
		{
			try
			{
				if(fstream!=null)
					fstream.close();
			}
			catch(IOException e){}

			  // Create file
			  fstream = new FileWriter(m_CurFileFullName,true);
			  out = new BufferedWriter(fstream);
		   }
			catch (Exception e)
			{
					e.printStackTrace();
			}

    }

    /**
     * Rolls over when any compared field (year and month, day, hour, minute, by the interval)
     * differs from m_date; initialize must have run first, or m_date is null and this throws
     * outside any catch.
     */
    public synchronized void writeLog(String message)
    {


		Date curDate = new Date();
		boolean time=false;
		if(m_intervalType==LW_DAILY)
		{
			// Year and month are compared before the day, so an equal day number in a different
			// month still counts as a change.
			formatter = new SimpleDateFormat("yyyyMM");
			String curDate_m = formatter.format(curDate);
			String oldDate_m = formatter.format(m_date);
			if(curDate_m.equalsIgnoreCase(oldDate_m))
			{
				formatter = new SimpleDateFormat("dd");
				String curDate_d = formatter.format(curDate);
				String oldDate_d = formatter.format(m_date);
				if(!curDate_d.equalsIgnoreCase(oldDate_d))
				{
					time=true;
				}
			}
			else
			{
				time=true;
			}
		}
		else if(m_intervalType==LW_HOURLY)
		{
			formatter = new SimpleDateFormat("yyyyMM");
			String curDate_m = formatter.format(curDate);
			String oldDate_m = formatter.format(m_date);
			if(curDate_m.equalsIgnoreCase(oldDate_m))
			{
				formatter = new SimpleDateFormat("dd");
				String curDate_d = formatter.format(curDate);
				String oldDate_d = formatter.format(m_date);
				if(curDate_d.equalsIgnoreCase(oldDate_d))
				{
					// check hour
					formatter = new SimpleDateFormat("HH");
					String curDate_h = formatter.format(curDate);
					String oldDate_h = formatter.format(m_date);
					if(!curDate_h.equalsIgnoreCase(oldDate_h))
					{
						time=true;
					}
				}
				else
				{
					time=true;
				}
			}
			else
			{
				time=true;
			}
	   }
       
       
       else if(m_intervalType==LW_MINUTE)
		{
			formatter = new SimpleDateFormat("yyyyMM");
			String curDate_m = formatter.format(curDate);
			String oldDate_m = formatter.format(m_date);
			if(curDate_m.equalsIgnoreCase(oldDate_m))
			{
				formatter = new SimpleDateFormat("dd");
				String curDate_d = formatter.format(curDate);
				String oldDate_d = formatter.format(m_date);
				if(curDate_d.equalsIgnoreCase(oldDate_d))
				{
					// check hour
					formatter = new SimpleDateFormat("HH");
					String curDate_h = formatter.format(curDate);
					String oldDate_h = formatter.format(m_date);
					if(curDate_h.equalsIgnoreCase(oldDate_h))
					{
                        // check for minute
					    formatter = new SimpleDateFormat("mm");
					    String curDate_min = formatter.format(curDate);
					    String oldDate_min = formatter.format(m_date);
					    if(!curDate_min.equalsIgnoreCase(oldDate_min))
					    {
						   time=true;
					    }
					}
					else
					{
						time=true;
				    }
				}
				else
				{
					time=true;
				}
			}
			else
			{
				time=true;
			}
	   }

	   // Archiving must come first, because it moves m_CurFileFullName, which initialize then
	   // overwrites; initialize also resets m_date, so the next comparison uses the new time.
	   if(time)
			{
				archiveCurrentFile();
				initialize();
			}

		try
		{
					String d=message;
					// Each line becomes the message, a comma and a yyyyMMddHHmmss stamp; flushing
					// after every write puts the line on disk before a later move.
					if(m_includeTime)
					{
					Date date = new Date();
					  formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
					  String dateString = formatter.format(date);
					  d=d+","+dateString+"\n";
					  out.write(d);
					  out.flush();
					}
					else
					{

					  d=d+"\n";
					  out.write(d);
					  out.flush();
					}

			}
		catch (Exception e)
		{
					e.printStackTrace();
		}

   }

	public void archiveCurrentFile()
	{
		String fname="";
		// The archive path is joined to the name with no separator, and the suffix is joined with
		// no dot, so the path must end in its own separator.
		if(!m_ArchiveFilePath.equalsIgnoreCase("NA"))
		{
			fname="";
			String archiveName=m_ArchiveFilename;
			if(m_ArchiveFilename.equalsIgnoreCase("DEFAULT"))
			{
			   archiveName =m_Filename;
			}
			fname=m_ArchiveFilePath+archiveName;

			fname+=m_CurFileExt;
		}
		else if(!m_FilePath.equalsIgnoreCase("NA"))
	   {
		   fname="";
		   String archiveName=m_ArchiveFilename;
		   if(m_ArchiveFilename.equalsIgnoreCase("DEFAULT"))
		   {
			   archiveName =m_Filename;
		   }
		   fname=m_FilePath+"/"+archiveName;

		   fname+=m_CurFileExt;
		}
		else
			fname=m_CurFileFullName;

			// Added in all three branches; in the last one an empty extension makes the target
			// equal to the source.
			fname+=m_ArchiveFileExt;

		// Runtime.exec runs mv directly, so an mv program must be on the PATH.
		String[] command={"mv","-f",m_CurFileFullName,fname};

		try
		{
		out.close();
		}
		catch(Exception e){}

		try{

				proc = rt.exec(command);
				// Blocking here lets the move finish before initialize opens the next file.
				proc.waitFor();
			}

			catch(Throwable  t)
			{
			  t.printStackTrace();
			}

	}

}
