/*
 * Merges a list of intermediate files into one XML deltas file and shows progress on a bar. Each
 * non-empty file is parsed by a CreateParser that feeds a CombineDeltaProcess, which writes
 * through a CombineDelta on the output file; conclude then ends the document.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JProgressBar;

import org.apache.log4j.Category;

public class Combine 
{
	ClientApplication model;
	Category log = Category.getInstance(Combine.class.getName());
	
	private static final long serialVersionUID = -5562408640311796738L;
	public Combine(){}
	
	/**
	 * files holds path strings. Each file is deleted after its turn, empty ones included. An
	 * IOException stops the loop, leaving that file and later ones on disk and skipping conclude.
	 */
	public void doit(ArrayList files, File fileOutput, JProgressBar pb) 
	{
		log.debug("Files Combining started.");
		String fileName = "";
       
		try
        {
			CombineDelta sp = new CombineDelta(fileOutput);
			CombineDeltaProcess mcig = new CombineDeltaProcess(sp);
			CreateParser p = new CreateParser(mcig);
			pb.setVisible(true);
			pb.setMaximum(files.size());
			pb.setValue(0);
			for(int i= 0 ; i< files.size() ; i++)
            {
				fileName = (String)files.get(i);
				log.debug("combining file : " +fileName);
				File f1 = new File(fileName);
				if(f1.length() > 0)
					p.parse(f1);
				f1.delete();
				pb.setValue(i+1);
			}
			sp.conclude();
			log.debug("Files combined successfully.");
		}
		catch (IOException ioe)
		{
			log.error(ClientApplication.userId+"_"+  ClientApplication.corpId+ " --  Catch exception in combine file." + ioe);
		}	        
             
	}
		
}
