/*
 * Stand-in for the head office's side of the transmission (the real one can't be had): an in-process
 * FTP server (Apache FtpServer) on this machine's loopback, serving SAI/, MAJ/<machine>/, VERSION/ and
 * VISUELS/ as the tablet's quickcomclient.cfg names them, and the head office's part of the exchange:
 * it reads the .sai archives the tablet sends into its own database, and makes .maj packages from
 * rows of that database in the QuickSync text format that the app's importer reads. Like the head
 * office's own server, it serves file names regardless of case, and it hands out the head office's
 * visuals (stubs/data/VISUELS).
 */
package com.galmevik.headoffice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.AbstractCommand;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class HeadOfficeServer {
	private static final List<String> PREFIXES = Arrays.asList("DATE_CREATION", "SITE_CREATION", "DATE_MOV", "SITE_MOV");

	public final File root;
	public final int port;
	private final String machine;
	private final SQLiteDatabase db;
	private final FtpServer server;

	/** Starts the FTP server on a free loopback port; database is the head office's own data. */
	public HeadOfficeServer(File root, SQLiteDatabase database, String machine, String login, String password) throws Exception {
		this.root = root;
		this.db = database;
		this.machine = machine;
		for (String dir : new String[] { "SAI", "MAJ/" + machine, "VERSION", "VISUELS/photo", "VISUELS/vignette", "VISUELS/zoom" })
			new File(root, dir).mkdirs();
		Path visuels = new File(HeadOfficeServer.class.getResource("/VISUELS").toURI()).toPath();
		try (Stream<Path> files = Files.walk(visuels)) {
			for (Path f : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(f) && !f.toString().endsWith(".md"))
					Files.copy(f, new File(root, "VISUELS/" + visuels.relativize(f)).toPath());
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		CommandFactoryFactory commands = new CommandFactoryFactory();
		// The client sets file dates with MFMT only when SYST names FileZilla or Windows.
		commands.addCommand("SYST", new AbstractCommand() {
			public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) {
				session.resetState();
				session.write(new DefaultFtpReply(215, "UNIX emulated by FileZilla"));
			}
		});
		factory.setCommandFactory(commands.createCommandFactory());
		NativeFileSystemFactory files = new NativeFileSystemFactory();
		files.setCaseInsensitive(true);
		factory.setFileSystem(files);
		BaseUser user = new BaseUser();
		user.setName(login);
		user.setPassword(password);
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		Listener started = factory.getListener("default");
		port = started.getPort();
	}

	public void stop() {
		server.stop();
	}

	/** Reads every .sai the tablet sent into the head office's database; returns the rows read. */
	public int receive() throws Exception {
		int rows = 0;
		File[] archives = new File(root, "SAI").listFiles();
		for (File sai : archives == null ? new File[0] : archives) {
			if (!sai.getName().endsWith(".sai"))
				continue;
			try (ZipFile zip = new ZipFile(sai)) {
				ZipEntry entry = zip.entries().nextElement();
				BufferedReader in = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8));
				Map<String, List<String>> columns = new HashMap<>();
				String line = in.readLine();
				while ((line = in.readLine()) != null && !line.equals("\"##\"")) {
					String[] header = fields(line);
					List<String> cols = new ArrayList<>(PREFIXES);
					for (int i = 2; i <= 3; i++)
						if (!header[i].isEmpty())
							cols.addAll(Arrays.asList(header[i].split(",")));
					columns.put(header[0], cols);
				}
				while ((line = in.readLine()) != null) {
					if (line.isEmpty())
						continue;
					String[] values = fields(line);
					List<String> cols = columns.get(values[0]);
					Object[] args = new Object[cols.size() + 1];
					StringBuilder sql = new StringBuilder("insert or replace into " + values[0] + " (CODE_MOV");
					args[0] = values[1];
					for (int i = 0; i < cols.size(); i++) {
						sql.append(',').append(cols.get(i));
						String v = values[i + 2];
						args[i + 1] = v.isEmpty() || v.equals("null") ? null : v;
					}
					sql.append(") values (?").append(new String(new char[cols.size()]).replace("\0", ",?")).append(')');
					db.execSQL(sql.toString(), args);
					rows++;
				}
			}
			sai.delete();
		}
		return rows;
	}

	/**
	 * Writes MAJ/<machine>/<machine><time>.maj holding the rows of table that where selects, as
	 * changes, or as withdrawals where the row's CODE_MOV is 'S'.
	 */
	public File publish(String table, String where, String... args) throws Exception {
		List<String> pks = new ArrayList<>(), cols = new ArrayList<>();
		try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
			while (info.moveToNext()) {
				String name = info.getString(1);
				if (info.getInt(5) > 0)
					pks.add(name);
				else if (!PREFIXES.contains(name) && !name.equals("DATE_INTEGRATION") && !name.equals("CODE_MOV"))
					cols.add(name);
			}
		}
		String name = machine + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		File dat = new File(root, name + ".dat");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(dat), StandardCharsets.UTF_8);
				Cursor rows = db.rawQuery("select * from " + table + " where " + where, args)) {
			out.write("\"##\"\r\n\"" + table + "\";\"" + String.join(",", PREFIXES) + "\";\"" + String.join(",", pks) + "\";\"" + String.join(",", cols) + "\"\r\n\"##\"");
			List<String> all = new ArrayList<>(PREFIXES);
			all.addAll(pks);
			all.addAll(cols);
			while (rows.moveToNext()) {
				String code = "S".equals(rows.getString(rows.getColumnIndexOrThrow("CODE_MOV"))) ? "S" : "M";
				StringBuilder line = new StringBuilder("\r\n\"" + table + "\";\"" + code + "\"");
				for (String col : all) {
					String v = rows.getString(rows.getColumnIndexOrThrow(col));
					line.append(";\"").append(v == null ? "" : v).append('"');
				}
				out.write(line.toString());
			}
		}
		File maj = new File(root, "MAJ/" + machine + "/" + name + ".maj");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(maj))) {
			zip.putNextEntry(new ZipEntry(dat.getName()));
			zip.write(java.nio.file.Files.readAllBytes(dat.toPath()));
			zip.closeEntry();
		}
		dat.delete();
		return maj;
	}

	private static String[] fields(String line) {
		return line.substring(1, line.length() - 1).split("\";\"", -1);
	}
}
