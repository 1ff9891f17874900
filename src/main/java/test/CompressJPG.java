/*
 * Re-encodes a JPEG as a new JPEG at explicit quality 0.99. main derives the output name and calls
 * compress, which reads the image, takes the first jpg writer, writes, and then releases the
 * writer and stream.
 */
package test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;

public class CompressJPG {

	public static void main(String[] args) {
		String srcPicName = "e:\\erdai.jpg";
		// Appends ".jpg" so "e:\erdai.jpg" becomes "e:\erdai.jpg.jpg" and the source is not
		// overwritten.
		String resultPicName = new StringBuilder(srcPicName).append(".jpg").toString();
		CompressJPG cmp = new CompressJPG();
		cmp.compress(srcPicName, resultPicName);
		System.out.println("Finished");
	}
	
	public void compress(String srcPicName,String resultPicName)
	{
		try {
			File inFile = new File(srcPicName);  
	        File outFile = new File(resultPicName);  
	        BufferedImage bfImage = ImageIO.read(inFile);             
	        Iterator<ImageWriter> iter = ImageIO.getImageWritersBySuffix("jpg");  
	        // With no registered jpg writer, nothing is written and no error is reported.
	        if (iter.hasNext()) {  
	        	FileImageOutputStream out = new FileImageOutputStream(outFile);  
	            ImageWriter writer = iter.next();  
	            try {
	            ImageWriteParam iwp = writer.getDefaultWriteParam();  
	            // Explicit mode must be set before setCompressionQuality, or that call throws
	            // IllegalStateException.
	            iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);  
	            iwp.setCompressionQuality(0.99f); // 压缩率  
	            writer.setOutput(out);  
	            writer.write(null, new IIOImage(bfImage, null, null), iwp);  

	            } finally {
	            // Runs even if write throws, so the writer and output file are always released.
	            writer.dispose();  
	            out.flush();  
	            out.close(); 
	            }
			}
		} catch (FileNotFoundException e) {
			// Errors are only printed, so main still prints "Finished".
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
