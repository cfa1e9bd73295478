/*
 * Groups the transfers of one configuration section with its name, action, and deletion and
 * overwrite flags parsed from integers.
 */
package com.galmevik.workclass;

import java.util.ArrayList;

public class QuickComTypeTransfert{
		
		//################### PUBLIC ###################
		
		public String mstrTypeTransfert;
		public String mstrNom;
		public String mstrAction;
		public Boolean mblnSuppression;
		public Boolean mblnEcrasement;
		public ArrayList<QuickComTransfert> mcolTransferts = new ArrayList<QuickComTransfert>();
		
		//##########################################
	}
