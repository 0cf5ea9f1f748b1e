import GarnoZa.FileLogWriter;

/**
 * Writes each message after the first argument to a daily log in the folder given first, then
 * archives the file there as appDD_MM_YYYY.log.
 * Run after the build: java -cp target/classes example/LogExample.java DIR/ MESSAGE...
 */
public class LogExample
{
	public static void main(String[] args)
	{
		FileLogWriter writer = new FileLogWriter();
		writer.setFilePath(args[0]);
		writer.setFilename("app");
		writer.setArchiveFileExtension(".log");
		writer.initialize();
		for(int i=1; i<args.length; i++)
		{
			writer.writeLog(args[i]);
		}
		writer.archiveCurrentFile();
	}
}
