/*
 * Wraps one Apache Commons Net FTPClient so that each FTP operation returns a plain boolean,
 * string, number or array instead of throwing. Callers connect, log in, and optionally choose the
 * file type, passive or active mode and buffer size. They then list, rename, delete, size,
 * download or upload files, and finish with ftpDisconnect. Each caught IOException or parse error
 * goes to the registered OnFtpErreur listener, with a short code naming the failing step and an
 * "E:" message, and then a fallback value is returned.
 */
package com.galmevik.quickcomclient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class scjFtp {

	/**
	 * The single client shared by every method, so connection, login, mode, buffer size and
	 * restart offset set by one call stay in force for the next.
	 */
	protected FTPClient mFTPClient = null;

	public scjFtp() {
		this.mFTPClient = new FTPClient();
	}
	
	//region Gestion Erreur Ftp
	public interface OnFtpErreur{
		public void OnFtpErreurEvent(String strErreurCode, String strErreurMessage);
	}
	private OnFtpErreur listenerE;
	public void setOnFtpErreur(OnFtpErreur l){
		this.listenerE = l;
	}
	/**
	 * A listener must be registered through setOnFtpErreur before any operation can fail, because
	 * the listener is invoked here directly.
	 */
	protected void DoFtpErreur(String strErreurCode, String strErreurMessage){
		this.listenerE.OnFtpErreurEvent(strErreurCode, strErreurMessage);
	}
	//endregion
	//region Connection Ftp
	public boolean ftpConnect(String host, int port) {	
		int reply;
		// Connection attempts give up after 1000 ms, and during transfers the client sends a NOOP
		// on the control connection every 310 seconds so it is not dropped as idle.
		this.mFTPClient.setConnectTimeout(1000);
		this.mFTPClient.setControlKeepAliveTimeout(310);
		try {
			mFTPClient.connect(host, port);
		} catch (SocketException e) {
			DoFtpErreur("ftpConnect1", "E:" + e.getMessage());
			return false;
		} catch (IOException e) {
			DoFtpErreur("ftpConnect2", "E:" + e.getMessage());
			return false;
		}
		// The socket can open while the server still refuses the session, so the greeting reply is
		// checked. On a non-2xx code the socket is closed and host/port are reported; if closing
		// itself fails, only ftpConnect3 is reported.
		reply = mFTPClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			try {
				mFTPClient.disconnect();
			} catch (IOException e) {
				DoFtpErreur("ftpConnect3", "E:" + e.getMessage());
				return false;
			}
			DoFtpErreur("ftpConnect", "E:" + host + "/" + port);
			return false;
		}
		return true;
	}
	public boolean ftpLogin(String username, String password) {
		try {
			if (!this.mFTPClient.login(username, password)) {
				// A refused login still ends the session with QUIT before reporting, so the caller
				// gets false with the connection logged out.
				this.mFTPClient.logout();
				// Le mot de passe n'est pas repris dans le message d'erreur
				DoFtpErreur("ftpLogin1", "E:" + username + " / ****");
				return false;
			}
		} catch (IOException e) {
			DoFtpErreur("ftpLogin2", "E:" + e.getMessage());
			return false;
		}
		return true;
	}
	public void ftpSetFileType(int fileType) {
		try {
			this.mFTPClient.setFileType(fileType);
		} 
		catch (IOException e) {
			DoFtpErreur("ftpSetFileType", "E:" + e.getMessage());
			return;
		}
	}
	public void ftpEnterLocalPassiveMode() {
		this.mFTPClient.enterLocalPassiveMode();
	}
	public void ftpEnterLocalActiveMode() {
		this.mFTPClient.enterLocalActiveMode();
	}
	public boolean ftpIsConnected() {
		return this.mFTPClient.isConnected();
	}
	public void ftpDisconnect() {
		// Logout catches its own IOException, so Disconnect still runs when the QUIT fails, and
		// each step can report its own error.
		Logout();
		Disconnect();
	}
	private boolean Logout() {
		try {
			return this.mFTPClient.logout();
		}
		catch (IOException e) {
			DoFtpErreur("Logout", "E:" + e.getMessage());
			return false;
		}
	}	
	private boolean Disconnect() {
		try {
			this.mFTPClient.disconnect();
			return true;
		}
		catch (IOException e) {
			DoFtpErreur("Disconnect", "E:" + e.getMessage());
			return false;
		}
	}
	//endregion Connection Ftp
	//region Gestion Dossier Ftp
	public boolean ftpAbort() {
		try {
			return this.mFTPClient.abort();
		} 
		catch (IOException e) {
			DoFtpErreur("ftpAbort", "E:" + e.getMessage());
			return false;
		}
	}
	public String ftpGetCurrentWorkingDirectory() {
		try {
			return this.mFTPClient.printWorkingDirectory();
		} catch (IOException e) {
			DoFtpErreur("ftpGetCurrentWorkingDirectory", "E:" + e.getMessage());
			// On an I/O error a single space is returned instead of a path, so callers have to
			// test for that value rather than null.
			return " ";
		}
	}
	public boolean ftpChangeDirectory(String directory_path) {
		try {
			return this.mFTPClient.changeWorkingDirectory(directory_path);
		} catch (IOException e) {
			DoFtpErreur("ftpChangeDirectory", "E:" + e.getMessage());
			return false;
		}
	}
	public boolean ftpMakeDirectory(String directory_path) {
		try {
			return this.mFTPClient.makeDirectory(directory_path);
		} catch (IOException e) {
			DoFtpErreur("ftpMakeDirectory", "E:" + e.getMessage());
			return false;
		}
	}
	public boolean ftpRemoveDirectory(String directory_path) {
		try {
			return this.mFTPClient.removeDirectory(directory_path);
		} catch (IOException e) {
			DoFtpErreur("ftpRemoveDirectory", "E:" + e.getMessage());
			return false;
		}
	}

	public boolean ftpRemoveFile(String filePath) {
		try {
			return this.mFTPClient.deleteFile(filePath);
		} catch (IOException e) {
			DoFtpErreur("ftpRemoveFile", "E:" + e.getMessage());
			return false;
		}
	}
	public boolean ftpRenameFile(String from, String to) {
		try {
			return this.mFTPClient.rename(from, to);
		} catch (IOException e) {
			DoFtpErreur("ftpRename", "E:" + e.getMessage());
			return false;
		}
	}
	public FTPFile[] ftpListFiles() {
		 FTPFile mFileArray[] = null;
         // Listing waits at most 10000 ms on the data connection. This timeout remains set for
         // later transfers on the same client.
         this.mFTPClient.setDataTimeout(10000);
         try {
			 mFileArray = this.mFTPClient.listFiles();
         } catch (IOException e) {
        	DoFtpErreur("ftpListFiles", "E:" + e.getMessage());
			return null;
         }
		 return mFileArray;
	}
	//endregion Gestion Dossier Ftp
	//region Gestion Fichier Ftp
    private boolean ftpSendCommand(String command) {
        int reply;
        try {
            reply = this.mFTPClient.sendCommand(command);
            // Only a 2xx reply counts as success; 3xx, 4xx and 5xx replies all give false without
            // notifying the listener.
            return FTPReply.isPositiveCompletion(reply);
        }
		catch (IOException e) {
			DoFtpErreur("ftpSendCommand", "E:" + e.getMessage());
			return false;
    	}
    }
    public boolean ftpSetDateMfmt(String pathname, String timeVal) {
    	int reply;
    	try {
    		reply = this.mFTPClient.mfmt(pathname, timeVal);
    		return FTPReply.isPositiveCompletion(reply);
    	}
		catch (IOException e) {
			DoFtpErreur("ftpSetDateMfmt", "E:" + e.getMessage());
			return false;
    	}    	
    }
    public boolean ftpSetDateMdtm(String pathname, String fileDate) {
    	// Builds the raw command as "MDTM <date> <path>", with the date before the path.
    	return this.ftpSendCommand("MDTM " + fileDate + " " + pathname);	
    }
    public long ftpGetSize(String filename) {
    	int reply;
    	long lngSize = -1;
    	String strReply = null;
    	try {
    		reply = mFTPClient.sendCommand("SIZE", filename);
    		if (FTPReply.isPositiveCompletion(reply)) {
    			// For a reply such as "213 1024", trimming keeps the text intact, substring(4)
    			// drops the code and space to leave "1024", and that text parses to 1024. A
    			// non-2xx reply keeps -1 and reports nothing, while a non-numeric tail reports
    			// ftpGetSize1.
    			strReply = this.mFTPClient.getReplyString().trim();
    			lngSize = Long.parseLong(strReply.substring(4));
    		}
    	} catch (java.lang.NumberFormatException e) {
			DoFtpErreur("ftpGetSize1", "E:" + e.getMessage());
    		return -1;
    	} catch (IOException e) {
			DoFtpErreur("ftpGetSize2", "E:" + e.getMessage());
		return -1;
		}
    	return lngSize;
     }
    public String ftpGetSystem() {
    	int reply;
    	String strReply = "";
    	try {
    		reply = this.mFTPClient.sendCommand("SYST", null);
    		if (FTPReply.isPositiveCompletion(reply)) {
    			// The whole reply line is returned, code included, e.g. "215 ..." rather than only
    			// the system name. A refused command gives an empty string.
    			strReply = this.mFTPClient.getReplyString().trim();
    		}
    	} catch (IOException e) {
			DoFtpErreur("ftpGetSystem", "E:" + e.getMessage());
    		return strReply;
    	}
    	return strReply;
    }
	public int ftpSetBufferSize(int size) {
		int sizeNew = size;
		// Sizes of 256 or less are raised to 256, so 100 becomes 256 while 4096 is kept. The value
		// read back from the client is returned.
		if (size <= 256) {
			sizeNew = 256; 
		}
        this.mFTPClient.setBufferSize(sizeNew);
        return this.ftpGetBufferSize();
    }
	public int ftpGetBufferSize() {
		return this.mFTPClient.getBufferSize();
	}
	public boolean ftpRestartOffset(long offset) {	
		// setRestartOffset only stores the offset for the next transfer, so the following check
		// reads the reply code the client last recorded.
		this.mFTPClient.setRestartOffset(offset);
		boolean blnReturn = FTPReply.isPositiveCompletion(mFTPClient.getReplyCode()) ;
		if (!blnReturn) {
			DoFtpErreur("ftpRestartOffset", "Erreur setRestartOffset");
		}
		return blnReturn; 
	  }
	public boolean ftpDownload(String remotePath, String downloadFilePath,boolean blnOverwrite) {
		OutputStream ostream = null; 
		try {
			// When blnOverwrite is false the stream opens in append mode, so bytes already in the
			// local file are kept and new data is written after them.
			ostream = new FileOutputStream(downloadFilePath,!blnOverwrite);
		} catch (FileNotFoundException e) {
			DoFtpErreur("ftpDownload1", "E:" + e.getMessage());
			return false;
		}
		boolean blnOk = true;
		try {
			blnOk = this.mFTPClient.retrieveFile(remotePath, ostream);
		}
		catch (IOException e) {
			DoFtpErreur("ftpDownload2", "E:" + e.getMessage());
			try {
				// The local stream is closed before returning so the file handle is not left open
				// after a failed transfer; a close error here is ignored.
				ostream.close();
			} catch (IOException e2) {
			}
			return false;	
		}
		try {
			ostream.close();
			return blnOk;
		}
		catch (IOException e) {
			DoFtpErreur("ftpDownload3", "E:" + e.getMessage());
			return false;
		}
	}	
	public boolean ftpUpload(String srcFilePath, String desFileName,long lngSkipBuffer) {
		InputStream instream = null; 
		try {
		    instream = new FileInputStream(srcFilePath);
		} catch (FileNotFoundException e) {
			DoFtpErreur("ftpUpload1", "E:" + e.getMessage());
			return false;
		}
		if (lngSkipBuffer > 0) {
			try {
				// Skips the first lngSkipBuffer bytes of the local file, so the upload sends only
				// the rest.
				instream.skip(lngSkipBuffer);
			} catch (IOException e) {
				DoFtpErreur("ftpUpload2", "E:" + e.getMessage());
				try {
					instream.close();
				} catch (IOException e2) {
				}
				return false;
			}
		}
		try {
			// storeFile's boolean is kept aside so the stream can be closed first. A close failure
			// then overrides a successful transfer with false.
			boolean blnOk = this.mFTPClient.storeFile(desFileName, instream);
			try {
				instream.close();
			} 
			catch (IOException e) {
				DoFtpErreur("ftpUpload4", "E:" + e.getMessage());
				return false;
			}
			return blnOk;		
		}
		catch (IOException e) {
			DoFtpErreur("ftpUpload3", "E:" + e.getMessage());
			try {
				instream.close();
			} catch (IOException e2) {
			}
			return false;
		}
	}
	//endregion Gestion Fichier Ftp

}
