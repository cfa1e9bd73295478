/*
 * Reads an INI-style text stream into a table mapping each section name to its key/value map, then
 * lets callers look up single values, print everything, or copy every entry into an scjConfigXML
 * file. load walks the lines in order and tracks the current section: headers create or reuse a
 * section, and other lines go through addLineToSection, which checks and stores one key=value
 * pair. _sections is the only state and is never cleared, so loading a second stream merges into
 * the first.
 */
package com.galmevik.softwearpad;

import android.util.Log;

import com.galmevik.scjFichiers.scjConfigXML;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class appReaderIni {
	
	/**
	 * Hashtable rejects null keys and values, and its iteration order is not the order in which
	 * entries were loaded.
	 */
	public Hashtable<String, Hashtable<String, String>> _sections;

	public appReaderIni() {
		_sections 	= new Hashtable<String, Hashtable<String, String>>();
	}
	
/**
	* affiche les valeurs du fichier
	*
	*/
		public void getAllSections() {
	        String sectionKey;
	        String propertyKey;
	        String propertyValue;
	        Hashtable<String, String> section;

	        for(Map.Entry<String, Hashtable<String, String>> sectionsEntry : _sections.entrySet())
	        {
	            sectionKey = sectionsEntry.getKey();
	            System.out.println("Section: "+sectionKey);

	            section = sectionsEntry.getValue();

	            for(Map.Entry<String, String> propsEntry : section.entrySet())
	            {
	                propertyKey = propsEntry.getKey();
	                propertyValue = propsEntry.getValue();
	                System.out.println("Clй: "+propertyKey+" Valeur: "+propertyValue);
	            } 
	        }
	   	}
	

	
	
	public void convertirXML(String fichier) {
			
			scjConfigXML conf = new scjConfigXML(fichier);
		 
			
	        String sectionKey;
	        String propertyKey;
	        String propertyValue;
	        Hashtable<String, String> section;
	        Log.i("EN COURS", "CONVERTION");
	        for(Map.Entry<String, Hashtable<String, String>> sectionsEntry : _sections.entrySet())
	        {
	            sectionKey = sectionsEntry.getKey();
	            System.out.println("Section: "+sectionKey);

	            section = sectionsEntry.getValue();

	            for(Map.Entry<String, String> propsEntry : section.entrySet())
	            {
	                propertyKey = propsEntry.getKey();
	                propertyValue = propsEntry.getValue();
	                System.out.println("Clй: "+propertyKey+" Valeur: "+propertyValue);
	         
	                // Entries reach Ecrire in Hashtable iteration order, not in the order they
	                // appeared in the input.
	                conf.Ecrire(sectionKey, propertyKey, propertyValue);
	            } 
	        }      
	        
	        // Called once, after every entry has been passed to Ecrire, and still called when
	        // there were none.
	        conf.storeProperties();
	}

	public void load(InputStream stream)
	throws Exception
	{
    // A null stream leaves _sections unchanged.
    if(stream == null)
        return;

    BufferedReader in       = new BufferedReader(new InputStreamReader(stream));
    Hashtable<String, String> section 	= null;
    String sectionName		= null;

    for(String line = in.readLine(); line != null; line = in.readLine())
    {
    	line = line.trim();

	    // The first line that is neither blank nor a ';' comment must be a section header.
	    if(sectionName == null)
	    {
	        if(line.length() == 0 || line.startsWith(";"))
	            continue;
	        if(!(line.startsWith("[") && line.endsWith("]")))
	            throw new Exception("Invalid format: data found outside section");

	        // For "[ Main ]" the name is "Main". A repeated header reuses the existing section, so
	        // their keys merge.
	        sectionName = line.substring(1, line.length() - 1).trim();
	        addSection(sectionName);
	        section = getSection(sectionName);
	    }
	    else if(line.startsWith("["))
	    {
	        // Only lines beginning with "[" are headers here. Blank and ';' lines fall through to
	        // addLineToSection, which skips them.
	        if(!line.endsWith("]"))
	            throw new Exception("Invalid format: no ending ] for section name");

	        sectionName = line.substring(1, line.length() - 1).trim();
	        addSection(sectionName);
	        section = getSection(sectionName);
	    }
	    else
	    {
	        addLineToSection(line, section);
	    }
    }
	}

	


	/**
	 * Returns null when either the section or the key is absent. A null argument makes
	 * Hashtable.get throw NullPointerException.
	 */
	public String getProperty(String section, String key)
	{
    Hashtable<String, String> sect = getSection(section);

    if(sect == null)
        return null;

    return sect.get(key);
	}


	//--------------------------------- PRIVATE ---------------------------------------------


	private void addLineToSection(String line, Hashtable<String, String> section)
	throws Exception
		{
		if(line == null)
	    return;

		if(section == null)
	    throw new Exception("No section found to add data");
	
		line = line.trim();
	
		if(line.startsWith(";"))
	    return;
		
		
		
		if(line.length() == 0)
	    return;
		
		
	
		// StringTokenizer merges adjacent '=' signs and drops empty tokens. So "a==b" is accepted
		// as a/b, "a=b=c" is rejected with three tokens, and "a=" or "=b" are rejected with one
		// token.
		StringTokenizer st = new StringTokenizer(line, "=");
	
		if(st.countTokens() != 2)
	    throw new Exception("Invalid format of data: "+line);
	
		String key = st.nextToken().trim();
		
		// A key with inner spaces, such as "my key=1", is refused. Spaces around the '=' were
		// already removed by trim.
		for(int i=0; i < key.length(); i++)
			if(Character.isWhitespace(key.charAt(i)))
					throw new Exception("Invalid format of data: "+line);
		
		String value = st.nextToken().trim();
		// A key repeated within a section keeps its last value.
		section.put(key, value);
		}


private void addSection(String sectionName)
{
	if(sectionName == null)
	    return;

		if(getSection(sectionName) == null)
		{
		    Hashtable<String, String> section = new Hashtable<String,String>();
		    
		    _sections.put(sectionName, section);
		}
}


	
	private Hashtable<String, String> getSection(String sectionkey)
	{
	    return _sections.get(sectionkey);
	}

}
