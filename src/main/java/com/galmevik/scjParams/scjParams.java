/*
 * Holds a log-line status and finds the storage directory that contains the parameter ini file. It
 * runs the mount command, keeps read-write vold mount points with the listed filesystem types, and
 * checks each for the file.
 */
package com.galmevik.scjParams;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

public class scjParams {

	public enum StatutLigneFichierLog {None, Information, Erreur};
	StatutLigneFichierLog statut;

	public int getstatut()
	{
		// None gives 0, Information 1, Erreur 2.
		int rc = 0;

		switch (statut)
		{
			case Information:
				rc = 1;
				break;
			case Erreur:
				rc = 2;
				break;
		}

		return rc;
	}

	/**
	 * Determines the available mount points on the device from the output
	 * of the <code>mount</code> command.
	 *
	 * @return HashSet<String> -- the paths of the mount points.
	 */
	private static HashSet<String> _getStorage() {
		HashSet<String> out = new HashSet<String>();
		String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
		String s = "";
		try {
			ProcessBuilder builder = new ProcessBuilder();
			builder.command("mount");
			builder.redirectErrorStream(true);
			Process process = builder.start();
			// Output and error streams are merged and read after the process ends; on failure
			// whatever was read is still parsed.
			process.waitFor();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			int lus;
			while ((lus = in.read(re)) != -1) {
				s += new String(re, 0, lus);
			}
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// parse output
		final String[] lines = s.split("\n");
		for (String line : lines) {
			// Tokens starting with / and not containing vold are kept as mount points.
			if (!line.toLowerCase(Locale.US).contains("asec")) {
				if (line.matches(reg)) {
					String[] parts = line.split(" ");
					for (String part : parts) {
						if (part.startsWith("/"))
							if (!part.toLowerCase(Locale.US).contains("vold")) {
								out.add(part);
							}
					}
				}
			}
		}

		return out;
	}

	public static String getStorage()
	{
		String rc = null;

		// HashSet order is unspecified, so when several mount points hold the file the one
		// returned is not fixed.
		for (String chemin : _getStorage())
		{
			if (new File(chemin + "/scj.SoftwearPad.param.ini").exists())
				 rc=chemin;
		}

		// The app files directory under external storage overrides any mount point; null means
		// neither held the file.
		if (new File(Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files/scj.SoftwearPad.param.ini").exists())
			rc = Environment.getExternalStorageDirectory() + "/Android/data/com.galmevik.softwearpad/files";


		return rc;
	}

}
