/*
 * Builds styled iText table cells and appends them to one PdfPTable, keeping the style in fields
 * that persist across calls. A caller sets alignment, colours, font size and style, border widths
 * and padding through the setters, then calls an Ajout overload. Each Ajout makes a new PdfPCell
 * from text, a nested table or an image, applies the current settings and adds it to the table. A
 * style set once applies to every later cell until it is changed. Only text cells get alignment,
 * font and background; table and image cells get span, padding and borders.
 */
package com.galmevik.softwearpad;

import android.graphics.Color;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

public class PdfCellule{
	/**
	 * Target of every addCell; the no-argument constructor leaves it null, so Ajout needs an
	 * instance built with a table.
	 */
	private PdfPTable m_Table = null;
	private Integer m_AlignementHorizontal = Element.ALIGN_LEFT;
	private Integer m_AlignementVertical = Element.ALIGN_TOP;
	/**
	 * Android ARGB ints like this one are turned into BaseColor each time a cell is built.
	 */
	private int m_CouleurFond = Color.WHITE;
	private String m_Police = "ARIAL";
	private Integer m_TaillePolice= 7;
	private Integer m_Style = Font.NORMAL;
	private int m_CouleurPolice = Color.BLACK;
	/**
	 * Light grey at alpha 120 of 255, so borders come out partly transparent.
	 */
	private int m_CouleurBord = Color.argb(120,224,224,224);
	/**
	 * All four widths start at 0, so cells have no visible border until a width is set.
	 */
	private Float m_EpaisseurBordHaut = 0f;
	private Float m_EpaisseurBordBas = 0f;
	private Float m_EpaisseurBordGauche = 0f;
	private Float m_EpaisseurBordDroit = 0f;
	private Integer m_PaddingHaut = 1;
	private Integer m_PaddingBas = 1;
	private Integer m_PaddingGauche = 1;
	private Integer m_PaddingDroit = 1;
	
	/**
	 * Holds only the most recent cell; each Ajout replaces it.
	 */
	private PdfPCell m_Cell = null;
	

	public PdfCellule() {
	}

	public PdfCellule(PdfPTable pTable){
		m_Table = pTable;
	}
	
	public void setAlignementHorizontal(Integer pAlignementHorizontal){
		this.m_AlignementHorizontal = pAlignementHorizontal;
	}
	
	public void setAlignementVertical(Integer pAlignementVertical){
		this.m_AlignementVertical = pAlignementVertical;
	}
	
	/**
	 * Sets all four sides at once; a later single-side setter then overrides one side, e.g.
	 * EpaisseurBord(1) then setEpaisseurBordHaut(0) leaves three sides.
	 */
	public void EpaisseurBord(float pEpaisseurBord){
		m_EpaisseurBordHaut = pEpaisseurBord;
		m_EpaisseurBordBas = pEpaisseurBord;
		m_EpaisseurBordGauche = pEpaisseurBord;
		m_EpaisseurBordDroit = pEpaisseurBord;
	}
	
	public void setEpaisseurBordDroit(float pEpaisseurBordDroit){
		m_EpaisseurBordDroit = pEpaisseurBordDroit;
	}
	
	public void setEpaisseurBordGauche(float pEpaisseurBordGauche){
		m_EpaisseurBordGauche = pEpaisseurBordGauche;
	}
	
	public void setEpaisseurBordHaut(float pEpaisseurBordHaut){
		m_EpaisseurBordHaut = pEpaisseurBordHaut;
	}
	
	public void setEpaisseurBordBas(float pEpaisseurBordBas){
		m_EpaisseurBordBas = pEpaisseurBordBas;
	}
	
  public void setCouleurBord(String pCouleurBord){
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
		// an unknown string, leaving the old colour.
		this.m_CouleurBord = Color.parseColor(pCouleurBord);
	}
	
	/**
	 * Values are unboxed when a cell is built, so a null here surfaces as a NullPointerException
	 * in Ajout, not here.
	 */
	public void Padding(Integer pPadding){
		m_PaddingHaut = pPadding;
		m_PaddingBas = pPadding;
		m_PaddingGauche = pPadding;
		m_PaddingDroit = pPadding;
	}
	
	public void setPaddingHaut(Integer pPaddingHaut){
		this.m_PaddingHaut = pPaddingHaut;
	}
	
	public void setPaddingBas(Integer pPaddingBas){
		this.m_PaddingBas = pPaddingBas;
	}
	
	public void setPaddingGauche(Integer pPaddingGauche){
		this.m_PaddingGauche = pPaddingGauche;
	}
	
	public void setPaddingDroit(Integer pPaddingDroit){
		this.m_PaddingDroit = pPaddingDroit;
	}
	
	/**
	 * Takes an ARGB int such as Color.WHITE; only text cells use it.
	 */
	public void setCouleurFond(Integer pCouleurFond){
		m_CouleurFond = pCouleurFond;
	}
	
	public void setCouleurPolice(Integer pCouleurPolice){
		m_CouleurPolice = pCouleurPolice;
	}
	
	/**
	 * Expects an iText Font style constant such as Font.BOLD.
	 */
	public void setStyle(Integer pStyle){
		m_Style = pStyle;
	}
	
	public void setTaillePolice(Integer pTaillePolice){
		m_TaillePolice = pTaillePolice;
	}
	
	public void Ajout(String pTexte){
		Ajout(pTexte,1,1);
	}
	
	public void Ajout(String pTexte,Integer pColspan,Integer pRowspan){
		Chunk tmpChunk;
		
		// A null text is written as one space, so the cell is still added and the table's column
		// count stays aligned.
		if(pTexte == null)
			pTexte = " ";
		
		tmpChunk = new Chunk(pTexte,FontFactory.getFont(m_Police,m_TaillePolice,m_Style,new BaseColor(m_CouleurPolice)));		
		m_Cell =  new PdfPCell(new Paragraph(tmpChunk));
		// Spans count against the table's columns: in a 5-column table a colspan of 2 uses two of
		// the row's five slots.
		m_Cell.setColspan(pColspan);
		m_Cell.setRowspan(pRowspan);
		m_Cell.setHorizontalAlignment(m_AlignementHorizontal);
		m_Cell.setVerticalAlignment(m_AlignementVertical);
		m_Cell.setPaddingBottom(m_PaddingBas);
		m_Cell.setPaddingLeft(m_PaddingGauche);
		m_Cell.setPaddingRight(m_PaddingDroit);
		m_Cell.setPaddingTop(m_PaddingHaut);
		// Zeroes every side first, then the four per-side widths below set the final values; the
		// order matters because setBorderWidth writes all sides.
		m_Cell.setBorderWidth(0f);
		m_Cell.setBorderColor(new BaseColor(m_CouleurBord));
		m_Cell.setBorderWidthBottom(m_EpaisseurBordBas);
		m_Cell.setBorderWidthLeft(m_EpaisseurBordGauche);
		m_Cell.setBorderWidthRight(m_EpaisseurBordDroit);
		m_Cell.setBorderWidthTop(m_EpaisseurBordHaut);
		m_Cell.setBackgroundColor(new BaseColor(m_CouleurFond));
		m_Table.addCell(m_Cell);
	}
	
	
	public void Ajout(PdfPTable pTable){
		Ajout(pTable, 1, 1); 
	}
	
	/**
	 * Wraps a nested table; alignment, font and background are not applied to this cell.
	 */
	public void Ajout(PdfPTable pTable, Integer pColspan,Integer pRowspan){
		m_Cell =  new PdfPCell(pTable);
		m_Cell.setColspan(pColspan);
		m_Cell.setRowspan(pRowspan);
		m_Cell.setPaddingBottom(m_PaddingBas);
		m_Cell.setPaddingLeft(m_PaddingGauche);
		m_Cell.setPaddingRight(m_PaddingDroit);
		m_Cell.setPaddingTop(m_PaddingHaut);
		m_Cell.setBorderWidth(0f);
		m_Cell.setBorderColor(new BaseColor(m_CouleurBord));
		m_Cell.setBorderWidthBottom(m_EpaisseurBordBas);
		m_Cell.setBorderWidthLeft(m_EpaisseurBordGauche);
		m_Cell.setBorderWidthRight(m_EpaisseurBordDroit);
		m_Cell.setBorderWidthTop(m_EpaisseurBordHaut);
		m_Table.addCell(m_Cell);
	}
	
	public void Ajout(Image pImage) {
		Ajout(pImage,1,1);
	}
	
	public void Ajout(Image pImage, Integer pColspan,Integer pRowspan) {
		// Starts empty and receives the image through addElement rather than the constructor.
		m_Cell = new PdfPCell();
		m_Cell.setColspan(pColspan);
		m_Cell.setRowspan(pRowspan);
		m_Cell.setPaddingBottom(m_PaddingBas);
		m_Cell.setPaddingLeft(m_PaddingGauche);
		m_Cell.setPaddingRight(m_PaddingDroit);
		m_Cell.setPaddingTop(m_PaddingHaut);
		m_Cell.setBorderWidth(0f);
		m_Cell.setBorderColor(new BaseColor(m_CouleurBord));
		m_Cell.setBorderWidthBottom(m_EpaisseurBordBas);
		m_Cell.setBorderWidthLeft(m_EpaisseurBordGauche);
		m_Cell.setBorderWidthRight(m_EpaisseurBordDroit);
		m_Cell.setBorderWidthTop(m_EpaisseurBordHaut);
		m_Cell.addElement(pImage);
		
		m_Table.addCell(m_Cell);
	}

}
