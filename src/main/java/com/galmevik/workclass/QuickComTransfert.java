/*
 * Describes one copy job: source and destination directories, the file field, and a mode set only
 * for SYNCHRO lines.
 */
package com.galmevik.workclass;

public class QuickComTransfert{
		
		//################### PUBLIC ###################	
		public String mstrRepertoireSource;
		public String mstrRepertoireDestination;
		public String mstrFichier;
		public String mstrMode;
		
		//##########################################
	}
