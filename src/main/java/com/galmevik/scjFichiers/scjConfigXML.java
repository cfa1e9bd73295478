package com.galmevik.scjFichiers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings are held in one Properties object and read from or written to a single file in the
 * Properties XML format.
 */
public class scjConfigXML {
	
	/*!
	 * @public
	 */
	public Properties _properties = new Properties();
	
	/*!
	 * @private
	 */
	private  String _configPath;
	
 
        
	/*!
	 * @public
	 * @constructor
	 */
	public scjConfigXML(String configPath){
		_configPath = configPath;
	}
	
	/*!
	 * @private
	 * @description Charge le fichier XML de config
	 */
	private  boolean _loadProperties () {
		try (FileInputStream fis = new FileInputStream(_configPath)) {
			// Loaded entries are added to those already held; keys missing from the file keep
			// their current values.
			_properties.loadFromXML(fis);
        }
		catch (IOException e) { System.out.println("Unable to load config file: " + e.getMessage());return false; } 
		
		return true;     
	}// _loadProperties()
	
	/*!
	 * @description Ecrit le fichier XML de config 
	 */
	private  boolean _storeProperties ()	{
		try (FileOutputStream fos = new FileOutputStream(_configPath)) {
			// The file is rewritten from the start, not appended, and a null comment writes no
			// comment element.
			_properties.storeToXML(fos, null);
		}    
		catch (IOException e) { System.err.println("Unable to write config file: " + e.getMessage());return false; } 
		return true;         
	}//_storeProperties()
	
	/*!
	 * @description Ecrit la valeur d'une cle de la section en string
	 */
	private  void _Ecrire(String section,  String key, String value){
		// An empty section stores the key bare; otherwise the stored key is section#key, so
		// section "net" with key "port" becomes "net#port". A null section throws
		// NullPointerException.
		if(section.equals(""))
			_properties.setProperty(key, value);
		else 
			_properties.setProperty(section + "#" + key, value);
	}//_Ecrire()
	
	/*!
	 * @description Lit la valeur d'une cle de la section en string
	 */
	private  String _Lire(String section, String key){
		// Keys are built the same way as in _Ecrire, so a value is found only with the same
		// section and key pair.
		if(section.equals(""))
			return  _properties.getProperty(key);
		else
			return _properties.getProperty(section + "#" + key);
	}//_Lire()
	
	public boolean loadProperties(){return _loadProperties();}
	public boolean storeProperties(){return _storeProperties();}
	public void Ecrire(String section,String key, String value){_Ecrire(section,key,value);}
	public String Lire(String section,String key){return _Lire(section,key);}
	
	
	
}//scjConfigXML()
