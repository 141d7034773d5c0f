/*
 * Moves every file under a previously stored source folder into a chosen destination folder, in a
 * modal dialog with a progress bar. Once the dialog has opened, a worker thread makes two passes
 * over the source tree. The first pass counts the files to set the progress maximum. The second
 * pass moves each file and deletes each emptied source folder, advancing the bar by one per file.
 * The shared nbFiles counter is reset between the passes. Only after both passes succeed is the
 * stored source path replaced by the destination, so the next move starts from where this one
 * ended.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class MovingProcessedDialog extends XDialog implements GlobalVariables {
	
	private final JProgressBar progressBar = new JProgressBar();
	
	private final JLabel progressLabel = new JLabel("", SwingConstants.LEFT);

	private final String folderPath;
	
	private int nbFiles = 0;

	/**
	 * Being modal, the caller's setVisible(true) blocks until the worker thread hides the dialog.
	 */
	public MovingProcessedDialog(String folderPath) {
		super(SelnolinApplication.getWindow());
		
		setTitle(I18NManager.getMessage("imports.moving_frame.title"));
		setModal(true);
		setSize(600, 150);
		setResizable(false);
		// The window close button does nothing; the worker thread hides the dialog once the move
		// has ended, whether it succeeded or failed.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		this.folderPath = folderPath;
		
		JPanel centerPanel = new JPanel(new BorderLayout(20,0));
		centerPanel.setBorder(new EmptyBorder(10,10,10,10));

		final JPanel progressPanel = new JPanel(new GridLayout(2,1,0,20));

		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		progressBar.setPreferredSize(new Dimension(475, 25));
		progressBar.setStringPainted(true);
		// Client properties read by the Synthetica look and feel to colour the bar.
		progressBar.putClientProperty("Synthetica.background", new Color(255, 64, 0));
		progressBar.putClientProperty("Synthetica.background.alpha", 1f);

		progressPanel.add(GuiUtils.createCenteredPanel(progressBar));
		
		progressLabel.setVerticalAlignment(SwingConstants.TOP);
		progressPanel.add(progressLabel);

		centerPanel.add(progressPanel, BorderLayout.CENTER);

		add(centerPanel, BorderLayout.CENTER);
		add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/import/folder-move-64x64.png"))), BorderLayout.WEST);
		
		// The worker starts once the dialog shows, so that its closing cannot come before the
		// caller's setVisible(true) and leave it showing.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				moveProcessedFolders();
			}
		});
	}
	
	private void moveProcessedFolders(){
		Thread t = new Thread("MOVING PROCESSED FILES") {
			public void run() {
				// The source is not passed in: it is the folder saved in the parameter property by
				// the previous successful move.
				String lastFolderPath = SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder");
				SelnolinUtils.error("moving "+lastFolderPath);
				
				progressBar.setVisible(false);
				progressBar.setValue(0);
				progressBar.setVisible(true);
				
				
				try{
					// Counting only sets the progress maximum. If it throws, the error is shown,
					// the dialog is hidden and nothing is moved.
					countFolder(new File(lastFolderPath));
				}catch(Exception e){
					SelnolinApplication.getGuiService().showDetailsDialog(MovingProcessedDialog.this, I18NManager.getMessage("imports.moving_frame.title"), I18NManager.getMessage("imports.moving_frame.errors.counting"), e);
					setVisible(false);
					return;
				}
				
				// The move pass reuses the counter, so it must restart at zero. For example, with
				// 3 files counted the maximum is 3 and the bar then steps 1/3, 2/3, 3/3.
				nbFiles = 0;
				try{
					doMoveFolder(new File(lastFolderPath), new File(folderPath));
				}catch(Exception e){
					SelnolinApplication.getGuiService().showDetailsDialog(MovingProcessedDialog.this, I18NManager.getMessage("imports.moving_frame.title"), I18NManager.getMessage("imports.moving_frame.errors.moving"), e);
					SelnolinUtils.error(e.getMessage(), e);
					setVisible(false);
					return;
				}
				
				// Reached only when both passes completed without an exception, so a failed move
				// leaves the stored source unchanged.
				SelnolinApplication.getParametersService().updateProperty("import_moveprocessed_folder", folderPath);
				
				setVisible(false);
			}
		};
		SelnolinUtils.error("moveProcessedFolders avant start");
		t.start();
		SelnolinUtils.error("moveProcessedFolders started");
	}
	
	  /**
	   * Recurses through directories and counts only regular, existing entries. The maximum is
	   * raised on each file, so with 3 files it ends at 3. With no files it stays at the 100 set
	   * in the constructor.
	   */
	  private void countFolder(File srcPath) throws IOException {
		    if (srcPath.isDirectory()) {
		      String[] files = srcPath.list();
		      for (int i = 0; i < files.length; i++) {
		        countFolder(new File(srcPath, files[i]));
		      }
		    } else {
		      if (!srcPath.exists()) {
		        SelnolinUtils.info("File or directory does not exist.");
		        return;
		      } else {
		    	  nbFiles ++;
		    	  progressBar.setMaximum(nbFiles);
		    	  
		    	  progressLabel.setText(I18NManager.getMessage("imports.moving_frame.messages.counting").replace("[NBFILES]", ""+nbFiles));
		      }
		    }
		  }
	
	/**
	 * Mirrors the source tree under dstPath, creating each missing destination folder one level at
	 * a time before filling it. Each file is moved and counted. The source folder is deleted after
	 * its children. A source that is a single file is moved straight to dstPath. Any IOException
	 * from a copy stops the whole move.
	 */
	private void doMoveFolder(File srcPath, File dstPath) throws IOException {
		    if (srcPath.isDirectory()) {
		      if (!dstPath.exists()) {
		        // mkdir creates only this level, which works because recursion has already created
		        // the parent.
		        dstPath.mkdir();		        
		      }

		      String[] files = srcPath.list();
		      for (int i = 0; i < files.length; i++) {
		        File newFile = new File(srcPath, files[i]);
		        File dstFile = new File(dstPath, files[i]);
		        if (newFile.isDirectory()) {
		          doMoveFolder(newFile, dstFile);
		        } else {
		          if (!newFile.exists()) {
		            SelnolinUtils.info("File or directory does not exist.");
		          } else {
		            try{
		    	    	 // A failure while building or setting the label text is ignored, so the
		    	    	 // move goes on.
		    	    	 progressLabel.setText("<html>"+I18NManager.getMessage("imports.moving_frame.messages.moving").replace("[FILE]", ""+newFile.getAbsolutePath())+"</html>");
		    	     }catch(Exception e){}
		    	    
		            File oldFile = new File(newFile.getAbsolutePath());

		            	// A rename cannot cross drives: the file is then copied, never over an existing
		            	// one. A failed copy throws, so the file is deleted only once copied.
		            	if (!newFile.renameTo(dstFile)) {
		            		Files.copy(newFile.toPath(), dstFile.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		            	}
		                
		                oldFile.delete();
		                	                
		                nbFiles ++;	 
		                progressBar.setValue(nbFiles);
		          }
		        }
		      }
		      
			   // File.delete removes a directory only when it is empty, so a folder keeps any
			   // entry that was not moved out of it.
			   srcPath.delete();
		    } else {
		      if (!srcPath.exists()) {
		        SelnolinUtils.info("File or directory does not exist.");
		        return;
		      } else {
		    	  try{
		    	   // Same progress text as above, but built from the path as given rather than its
		    	   // absolute form.
		    	   progressLabel.setText("<html>"+I18NManager.getMessage("imports.moving_frame.messages.moving").replace("[FILE]", ""+srcPath)+"</html>");
		    	  }catch(Exception e){}
		    	    
		            File oldFile = new File(srcPath.getAbsolutePath());

		            // As above: copied when the rename fails, and deleted only once copied.
		            if (!srcPath.renameTo(dstPath)) {
		            	Files.copy(srcPath.toPath(), dstPath.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		            }
                
		            oldFile.delete();
                	                
		            // Counts a source given directly as a file, so the bar still reaches 1 of 1.
		            nbFiles ++;	
		            progressBar.setValue(nbFiles);
		      }
		    }
		  }

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return folderPath;
	}

}
