package com.galmevik.scjParams;

import android.util.Log;

import com.galmevik.scjFichiers.scjConfigXML;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class appReaderIni {

	/**
	 * Maps section name to a table of key to value; Hashtable rejects null keys and values.
	 */
	public Hashtable<String, Hashtable<String, String>> _sections = new Hashtable<String, Hashtable<String, String>>();

	public void getAllSections()
	{
		Iterator it = _sections.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry p1 = (Map.Entry)it.next();
			System.out.println("Section: " + (String)p1.getKey());

			Iterator it2 = ((Hashtable<String, String>) p1.getValue()).entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry pp = (Map.Entry)it2.next();
				System.out.println("Cl\ufffd: " + (String)pp.getKey() + " Valeur: " + (String)pp.getValue());
			}

		}
	}

	/**
	 * Writes every key under its section name, then stores once at the end; Hashtable order makes
	 * the write order unspecified.
	 */
	public void convertirXML(final String _cheminCompletProprieteFichierXML)
	{
		scjConfigXML _scjConfigXML;

		_scjConfigXML = new scjConfigXML(_cheminCompletProprieteFichierXML);

		Iterator it = _sections.entrySet().iterator();
		Log.i("EN COURS", "CONVERTION");
		while (it.hasNext()) {
			Map.Entry p1 = (Map.Entry)it.next();
			System.out.println("Section: " + (String)p1.getKey());

			Iterator it2 = ((Hashtable<String, String>) p1.getValue()).entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry pp = (Map.Entry)it2.next();
				System.out.println("Cl\ufffd: " + (String)pp.getKey() + " Valeur: " + (String)pp.getValue());

				_scjConfigXML.Ecrire((String)p1.getKey(), (String)pp.getKey(), (String)pp.getValue());
			}

		}

		_scjConfigXML.storeProperties();
	}


	/**
	 * Load parameters from ini file to properties hash table
	 * @param inStream
	 * @exception Exception
	 */
	public void load(InputStream inStream)
			throws Exception {
		// A null stream adds no sections and does not throw.
		if(inStream == null)
		{
			return;
		}
		// Decodes with the platform default charset. The stream is not closed here; the caller
		// owns it.
		BufferedReader br = new BufferedReader
				(new InputStreamReader(inStream));
		Hashtable<String, String> currentSec = null;

		String currentLine = null;
		while((currentLine = br.readLine()) != null) {
			currentLine = currentLine.trim();

			// if there is no current section in use
			if (currentSec == null) {
				// beginning char [ and ending char ] required
				if (currentLine.startsWith("[") == true
						&& currentLine.endsWith("]") == true) {
					// get section name which is inside [ ]
					String secName = currentLine.substring
							(1, currentLine.length() - 1).trim();
					// A repeated section name reuses the existing table, so its keys merge; a
					// repeated key keeps the last value.
					addSection(secName);
					currentSec = getSection(secName);
				}
				// any data before the first section is a format error; blank lines and ';'
				// comments are skipped
				else if (currentLine.length() > 0 && !currentLine.startsWith(";")) {
					throw new Exception
							("Invalid format: data found outside section");
				}
				continue;
			}

			// need to check if a new section is
			// encountered
			if (currentLine.startsWith("[") == true) {
				// beginning char [ and ending char ] required
				if (currentLine.endsWith("]") == true) {
					// get section name which is inside [ ]
					String secName = currentLine.substring
							(1, currentLine.length() - 1).trim();
					addSection(secName);
					currentSec = getSection(secName);
				}
				// wrong format
				else {
					throw new Exception
							("Invalid format: no ending ] for section name");
				}
				continue;
			}

			// otherwise, is data
			addLineToSection(currentLine, currentSec);
		}
	}

	/**
	 * Get property under specified section and property key
	 * @param sectionName
	 * @param key
	 * @return String
	 */
	public String getProperty(String sectionName, String key) {
		// An unknown section or key gives null; a null sectionName throws NullPointerException
		// from Hashtable.
		Hashtable<String, String> sec = getSection(sectionName);
		if(sec == null) {
			return null;
		}
		return sec.get(key);
	}

	/**
	 * Add property line to a current section Hashtable
	 * @param dataLine
	 * @param currentSec
	 * @exception Exception
	 */
	private void addLineToSection(String dataLine,
								  Hashtable<String, String> currentSec) throws Exception {
		if(dataLine == null) {
			return;
		}

		if(currentSec == null) {
			throw new Exception("No section found to add data");
		}

		// get rid of space and tab in the beginning and end
		dataLine = dataLine.trim();

		// for empty line
		if(dataLine.length() == 0) {
			return;
		}

		// comment begins with ';' only
		if(dataLine.startsWith(";") == true) {
			return;
		}
		// StringTokenizer drops empty tokens, so "key=" and "a=b=c" throw, but "key==v" is
		// accepted as key and v.
		StringTokenizer st = new StringTokenizer(dataLine, "=");
		// wrong format
		if(st.countTokens() != 2) {
			throw new Exception("Invalid format of data: " + dataLine);
		}
		String key = st.nextToken().trim();
		// Keys may not contain inner whitespace; the value may.
		for(int i = 0; i < key.length(); i ++) {
			if(Character.isWhitespace(key.charAt(i)) == true) {
				throw new Exception
						("Invalid format of data: " + dataLine);
			}
		}
		String value = st.nextToken().trim();
		currentSec.put(key, value);
	}

	/**
	 * Add section to the sections Hashtable
	 * @param secName
	 */
	private void addSection(String secName) {
		if(secName == null) {
			return;
		}
		// An existing section is kept as is so its earlier keys survive.
		if(getSection(secName) == null) {
			Hashtable<String, String> sec =
					new Hashtable<String, String>();
			_sections.put(secName, sec);
		}
	}

	/**
	 * get section Hashtable object by section name
	 * @param secName
	 */
	private Hashtable<String, String> getSection(String secName) {
		return _sections.get(secName);
	}
}
