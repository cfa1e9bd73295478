package com.galmevik.softwearpad;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.scjactivity.scjActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PdfNoteDeFrais extends scjActivity {
	private Boolean blnApercu;
	private Boolean blnSend;
	private Document pdfDocument;
	private VDRVENDEUR objVendeur;	
	private int intIdVendeur;
	private Long SEMAINE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		intIdVendeur = getIntent().getIntExtra("ID_VENDEUR",0);
		SEMAINE = getIntent().getLongExtra("SEMAINE",0);
		
		// objVendeur is loaded only when the COMMANDE extra is non-zero. Creer reads its
		// CODE_VENDEUR for the file name.
		if(getIntent().getIntExtra("COMMANDE",0) != 0)
			objVendeur = new VDRVENDEUR(intIdVendeur);				
		
		if(!blnApercu && !blnSend)
			finish();
		else
			Creer();
			
		if(blnApercu){
		}

		if(blnSend){
		}
	}
	
	public void Creer(){
		// A4 with 30pt margins and a 40pt bottom margin. PdfPageEvent draws its footer from y=30
		// downward, so the body stays above it.
		pdfDocument = new Document(PageSize.A4, 30, 30, 30, 40);
				
		try {	
			// The same vendor and week give the same path, so an earlier file is overwritten.
			PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument,new FileOutputStream(appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/NDF_" +objVendeur.CODE_VENDEUR +"_"+ SEMAINE +".pdf"));	
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			PdfPageEvent event = new PdfPageEvent();
			// Must be registered before open(), since onOpenDocument creates the page-total
			// template.
			pdfWriter.setPageEvent(event);
			
			pdfDocument.open();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
				
		pdfDocument.close();
	}
}
