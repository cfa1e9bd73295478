/*
 * Page event that draws a footer on every page: an optional bold line above the footer text, the
 * page number and the total page count. The total is unknown while pages are written, so a small
 * template is reserved when the document opens and placed as an image in each footer. It is filled
 * once when the document closes, so every page shows the same final count. The footer is a
 * three-column table written to the direct content below the document's bottom margin.
 */
package com.galmevik.softwearpad;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

public class PdfPageEvent extends PdfPageEventHelper {
    String header;
    String footer;
    String footerBold;
    /**
     * One template shared by every page's footer; drawing into it at close updates all pages at
     * once.
     */
    PdfTemplate total;
    
    
	/**
	 * Both footer fonts are 5 points.
	 */
	Font fontTiny = FontFactory.getFont("Arial",5,Font.NORMAL, BaseColor.GRAY);
	Font boldFont = FontFactory.getFont("Arial",5,Font.BOLD, BaseColor.BLACK);
	
	public PdfPageEvent(){
		
	}

    /**
     * Permet d'entrer le header.
     */
    public void setHeader(String header){
        this.header = header;
    }

    /**
     * Permet d'entrer le footer.
     */
    public void setFooter(String footer){
    	this.footer = footer;
    }
    
    public void setFooterBold(String footerBold){
    	this.footerBold = footerBold;
    }
    
    public void onOpenDocument(PdfWriter writer, Document document){
    	// Reserves a 20 × 11 point area; it must exist before the first onEndPage wraps it as an
    	// image.
    	total = writer.getDirectContent().createTemplate(20, 11);
    }

    public void onEndPage(PdfWriter writer, Document document){
        PdfPTable table = new PdfPTable(3);
        try {
            // Relative widths of the locked total width: on A4, 595 − 60 = 535 points split into
            // about 502.9, 21.4 and 10.7.
            table.setWidths(new int[]{94, 4, 2});
            table.setTotalWidth(document.getPageSize().getWidth()-60);
            table.setLockedWidth(true);

            // Default-cell settings apply only to cells added from strings, here the two blank
            // fillers.
            table.getDefaultCell().setFixedHeight(12);
            // The border is the top side only.
            table.getDefaultCell().setBorder(Rectangle.TOP);
            table.getDefaultCell().setBorderColor(BaseColor.GRAY);


            // The bold line takes a full row, with two blank fillers completing its three columns
            // so the footer text starts a new row.
            if(footerBold != null){
            	PdfPCell fblCell = new PdfPCell(new Paragraph(footerBold, boldFont));

                fblCell.setBorder(Rectangle.TOP);
                fblCell.setBorderColor(BaseColor.GRAY);
                fblCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(fblCell);
                table.addCell(" ");
                table.addCell(" ");
            }
            
            
            PdfPCell cellText = new PdfPCell(new Paragraph(footer, fontTiny));
            // With a bold row present, the second row's top rule is white, so only the bold row
            // shows the grey line.
            if(footerBold != null){
            	cellText.setBorder(Rectangle.TOP);
            	cellText.setBorderColor(BaseColor.WHITE);
            }else{           
            	cellText.setBorder(Rectangle.TOP);
            	cellText.setBorderColor(BaseColor.GRAY);
            }
            cellText.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellText);


            // Shows the current page followed by a slash, e.g. " 3 /", with the total in the next
            // column.
            PdfPCell cellLeft = new PdfPCell(new Paragraph(String.format(" %d /", writer.getPageNumber()), fontTiny));
            
            if(footerBold != null){
            	cellLeft.setBorder(Rectangle.TOP);
                cellLeft.setBorderColor(BaseColor.WHITE);
            }
            else{
            	cellLeft.setBorder(Rectangle.TOP);
                cellLeft.setBorderColor(BaseColor.GRAY);
            }
            
            cellLeft.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cellLeft);


            // Wrapping the template as an image lets its content, written later, appear in every
            // footer.
            PdfPCell cellTotal = new PdfPCell(Image.getInstance(total));
            if(footerBold != null){
            	cellTotal.setBorder(Rectangle.TOP);
                cellTotal.setBorderColor(BaseColor.WHITE);
            }
            else{
            	cellTotal.setBorder(Rectangle.TOP);
                cellTotal.setBorderColor(BaseColor.GRAY);
            }
            table.addCell(cellTotal);


            // Writes all rows with the table's top-left corner at x=30, y=30 from the page's
            // bottom-left, outside the document flow.
            table.writeSelectedRows(0, -1, 30, 30, writer.getDirectContent());
        } catch (DocumentException de) {
            // setWidths declares DocumentException, which the event method cannot throw, so it is
            // rethrown unchecked.
            throw new ExceptionConverter(de);
        }
    }

    /**
     * Draws the final page number into the shared template at (2, 2), left-aligned in the small
     * footer font.
     */
    public void onCloseDocument(PdfWriter writer, Document document) {
        // At close the writer's counter reads the last page: after 5 pages it reads 5.
        ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
                new Phrase(String.valueOf(writer.getPageNumber()), fontTiny),
                2, 2, 0);
    }
}
