/*
 * Activity that writes a weekly expense-report PDF for one seller and optionally opens it in a PDF
 * viewer. Intent extras give the seller id, the week start as a yyyyMMdd number, and the preview
 * and send flags. Creer lays out a title, a five-column table of detail lines and the header's
 * total, with PdfPageEvent drawing the page footer. getNomFichier builds the same path for writing
 * the file and for viewing it.
 */
package com.galmevik.softwearpad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.galmevik.extended.VDRNDFDETAIL;
import com.galmevik.extended.VDRNDFENTETE;
import com.galmevik.extended.VDRNDFTYPE;
import com.galmevik.extended.VDRVENDEUR;
import com.galmevik.listofextended.ListOfVDRNDFDETAIL;
import com.galmevik.scjFormat.scjDate;
import com.galmevik.scjFormat.scjNum;
import com.galmevik.scjactivity.scjActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PdfNoteDeFrais extends scjActivity {
	private Boolean blnApercu;
	private Boolean blnSend;
	private Document pdfDocument;
	private VDRVENDEUR objVendeur;	
	private int intIdVendeur;
	/**
	 * Week start as a yyyyMMdd number; it is also part of the file name.
	 */
	private Long SEMAINE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Missing extras fall back to 0 and false.
		intIdVendeur = getIntent().getIntExtra("ID_VENDEUR",0);
		SEMAINE = getIntent().getLongExtra("SEMAINE",0);
		blnApercu = getIntent().getBooleanExtra("APERCU",false);
		blnSend = getIntent().getBooleanExtra("SEND",false);
		
		// Creer reads CODE_VENDEUR for the file name.
		objVendeur = new VDRVENDEUR(intIdVendeur);				
		
		// With neither flag set, no file is written.
		if(!blnApercu && !blnSend)
			finish();
		else
			Creer();
			
		if(blnApercu){
			// The viewer opens the path Creer wrote, through a file URI with the PDF MIME type.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(getNomFichier())), "application/pdf");
			startActivity(intent);
			finish();
		}

		if(blnSend){
		}
	}
	
	public void Creer(){
		// A4 with 30-point side and top margins and a 40-point bottom margin, leaving room for the
		// footer PdfPageEvent draws from y=30 downward.
		pdfDocument = new Document(PageSize.A4, 30, 30, 30, 40);
				
		try {	
			PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument,new FileOutputStream(getNomFichier()));	
			pdfWriter.setViewerPreferences(PdfWriter.PageModeUseOutlines);
			PdfPageEvent event = new PdfPageEvent();
			// The event must be set before open, since open triggers onOpenDocument, which creates
			// the page-count template every footer uses.
			pdfWriter.setPageEvent(event);
			
			pdfDocument.open();
			// The lines of the week, Monday SEMAINE to Sunday, then the header's total.
			SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
			Calendar fin = Calendar.getInstance();
			// The number is parsed as yyyyMMdd text; a bad value throws ParseException, handled by
			// the catch below.
			fin.setTime(pattern.parse(SEMAINE.toString()));
			// Adds six days to reach the seventh day of the week; Calendar carries over month and
			// year ends.
			fin.add(Calendar.DAY_OF_MONTH, 6);
			pdfDocument.add(new Paragraph(getMsg("msgNoteDeFrais") + " " + objVendeur.CODE_VENDEUR + " " + scjDate.Format(getBaseContext(), SEMAINE) + " - " + scjDate.Format(getBaseContext(), Long.valueOf(pattern.format(fin.getTime())))));
			// Five header cells fill the first row, and each detail line adds exactly five cells,
			// so rows stay aligned.
			PdfPTable table = new PdfPTable(5);
			table.addCell(getMsg("msgDate"));
			table.addCell(getMsg("msgType"));
			table.addCell(getMsg("msgQuantite"));
			table.addCell(getMsg("msgMontant"));
			table.addCell(getMsg("msgTotal"));
			for (VDRNDFDETAIL detail : new ListOfVDRNDFDETAIL(intIdVendeur, SEMAINE, Long.valueOf(pattern.format(fin.getTime()))).getAllValue()) {
				table.addCell(scjDate.Format(getBaseContext(), detail.NDF_DATE));
				table.addCell(new VDRNDFTYPE(detail.ID_DOMAINE_TYPE_NDF).CODE_TYPE_NDF);
				table.addCell(scjNum.FormatDecimalDb(detail.NDF_QUANTITE));
				table.addCell(scjNum.FormatDecimalDb(detail.NDF_MONTANT));
				// Line total is unit amount times quantity, e.g. 2 × 12.50 gives 25.00.
				table.addCell(scjNum.FormatDecimalDb(detail.NDF_MONTANT * detail.NDF_QUANTITE));
			}
			pdfDocument.add(table);
			// The total comes from the header record, not from summing the rows above.
			pdfDocument.add(new Paragraph(getMsg("msgTotal") + " " + scjNum.FormatDecimalDb(new VDRNDFENTETE(intIdVendeur, SEMAINE).NDF_MONTANT)));
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the flag keeps onCreate from launching the viewer on a failed file.
			blnApercu = false;
			finish();
		}
				
		// Closing flushes the file and fires onCloseDocument, which fills in the total page count.
		pdfDocument.close();
	}

	private String getNomFichier(){
		// The folder comes from the "carte_sd" config property; the name combines the seller code
		// and the week number.
		return appSession.getInstance().config.getProperty("carte_sd") + "/TRAVAIL/NDF_" +objVendeur.CODE_VENDEUR +"_"+ SEMAINE +".pdf";
	}
}
