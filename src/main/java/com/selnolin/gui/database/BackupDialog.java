/*
 * Runs a database backup behind a modal progress dialog. Showing it starts a worker thread that
 * stops the data repository, zips the database folder into a sibling ZIP file, uploads that file
 * through the cloud service and restarts the database. The worker hides the dialog when it
 * succeeds, which releases the caller blocked in the modal setVisible(true). The cancel button and
 * the window close only raise the cancelled flag, which the worker checks between steps and after
 * each zipped file. Afterwards the databaseStarted flag tells the owner whether it still has to
 * restart the database itself.
 */
package com.selnolin.gui.database;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.Cancelable;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class BackupDialog extends XDialog implements
		GlobalVariables {

	/**
	 * Runs from 0 to 100. It shows 5 once the database stops, climbs to 40 while zipping and shows
	 * 100 after the restart, and the upload is handed the bar to advance it in between.
	 */
	private final JProgressBar progressBar =  new JProgressBar();
    private final JLabel progressLabel = new JLabel("", SwingConstants.CENTER); 
	private final JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
	
	public BackupDialog(DatabaseManagerConfigDialog dialog) {
		super(dialog);
		setModal(true);
		setSize(350, 175);
		setResizable(false);
		setTitle(I18NManager.getMessage("backups.columns.backup").replace("[COMPUTER]", SelnolinUtils.getHostName()));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// windowClosing fires even under DO_NOTHING_ON_CLOSE. Closing the window while the
		// database is stopping still marks the backup cancelled, so the worker skips zipping once
		// the stop returns.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setCancelled(true);
			}
		});
		JPanel centerPanel = new JPanel(new BorderLayout(20, 10));
		centerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		centerPanel.add(GuiUtils.createCenteredPanel(progressLabel), BorderLayout.CENTER);
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.putClientProperty("Synthetica.background", new Color(255, 64, 0));
		progressBar.putClientProperty("Synthetica.background.alpha", 1F);		
		progressBar.setPreferredSize(new Dimension(250, 30));
		centerPanel.add(progressBar, BorderLayout.SOUTH);
		add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				setCancelled(true);
			}
		});
		// Registered in addition to the listener above. This one also hides the dialog, which ends
		// the owner's modal wait even while the worker is still running.
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				setCancelled(true);
				setVisible(false);
			}
		});
		buttonsPanel.add(cancelButton);
		add(buttonsPanel, BorderLayout.SOUTH);
	}

	/**
	 * The worker has to start before super.setVisible(true), because for this modal dialog that
	 * call blocks until the dialog is hidden again.
	 */
	public void setVisible(boolean visible) {
		System.out.println("backup visible:"+visible);
		if (visible) {
			setLocationRelativeTo(getOwner());
			backup();
		}
		super.setVisible(visible);
	}
	
	/**
	 * Starts true and is cleared as soon as the repository is stopped. It becomes true again only
	 * after a successful upload and restart, so after a cancel or a failure the owner reads false
	 * and starts the database itself.
	 */
	boolean databaseStarted = true;
	private void backup() {
		// Runs on its own thread so the modal dialog can paint progress and react to cancel while
		// the stop, zip and upload steps run.
		Thread t = new Thread("BACKUP") {
			@Override
			public void run() {
				// stop the database, cancelling is not possible meanwhile
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				cancelButton.setEnabled(false);
				progressBar.setValue(0);
				progressLabel.setText(I18NManager.getMessage("closing_frame.messages.stopping_database"));
				SelnolinApplication.getDataRepository().stop();
    			progressBar.setValue(5);
    			databaseStarted = false;
				// From here on the close box hides the dialog and the cancel button is usable
				// again.
				setDefaultCloseOperation(HIDE_ON_CLOSE);
				cancelButton.setEnabled(true);
    			if (!isCancelled()) {
    				progressLabel.setText(I18NManager.getMessage("window.menu.backups.backup.zipping")+"...");
    				File folder = SelnolinApplication.getDataRepository().getDatabaseFolder();
    				File zippedFolder = null;
    				try {
        				// Returns null when cancelled during zipping, and the isCancelled check
        				// right below keeps the upload from running in that case.
        				zippedFolder = zipFolder(folder, BackupDialog.this);
        				if (!isCancelled())
        				{
        					progressLabel.setText(I18NManager.getMessage("window.menu.backups.backup.posting")+"...");
		    				//post zip file to cloud
		    				try
		    				{
		    					SelnolinApplication.getCloudService().uploadBackup(zippedFolder, progressBar, BackupDialog.this);
		    					progressLabel.setText(I18NManager.getMessage("splash.init.database"));
		    					SelnolinApplication.getDataRepository().startDatabase();
								progressBar.setValue(100);
								databaseStarted = true;
		    					// Hiding releases the owner's modal wait. After an error the
		    					// dialog stays open until the user closes or cancels it.
		    					setVisible(false);
		    				}
		    				catch(Exception ex)
		    				{
		    					error(ex);
		    				}
        				}
    				} catch (Exception ex) {
        				error(ex);
        			}
    			}
			}
		};
		t.start();
	}
	
	/**
	 * Collects every non-ZIP file below the folder and then writes them all into one archive. An
	 * unreadable folder makes getAllFiles throw, and that exception reaches the worker's error
	 * handler.
	 */
	private File zipFolder(File folder, Cancelable dialog) throws Exception
	{
		File zippedFolder = null;
		List<File> fileList = new ArrayList<File>(); 
		String SOURCE_FOLDER = folder.getAbsolutePath();
		getAllFiles(new File(SOURCE_FOLDER), fileList);
    	zippedFolder = writeZipFile(folder, fileList, dialog);
    	return zippedFolder;
	}

    /**
     * Zips the given files into a ZIP file placed next to the directory.
     * @param directoryToZip directory being zipped
     * @return the ZIP file, or null if cancelled
     */
	private File writeZipFile(File directoryToZip, List<File> fileList, Cancelable dialog) {
		//calculate total length
		long totalLength = 0;
		// The summed size is only logged, because progress below is counted in files rather than
		// bytes.
		for (File ofile: fileList)
			totalLength += ofile.length();
		File file = null;
        try {
        	// The archive goes into the folder's parent, so /data/db becomes /data/db.zip and is
        	// not among the files being read.
        	file =new File(directoryToZip.getParent(), directoryToZip.getName()+".zip");
        	SelnolinUtils.info("zip file="+file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            ZipOutputStream zos = new ZipOutputStream(fos);
            SelnolinUtils.info("total length="+totalLength);
            int nb = 0;
            for (File f : fileList) {
            	progressLabel.setText("Zipping "+f.getName());
                addToZip(directoryToZip, f, zos);
                // cancel?
                if (dialog.isCancelled()) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        zos.close();
                    } catch (IOException ignored) {
                    }
                    return null;
                }
                // next file
                nb ++;
    			// Maps the file count onto the range 5..40. With 10 files, the bar shows 5 +
    			// (int)(35*4/10) = 19 after the fourth file and 40 after the last one.
    			progressBar.setValue(5 + (int)(35f*nb/fileList.size()));
            }
            zos.close();
            fos.close();
            return file;
        } catch (FileNotFoundException e) {
        	SelnolinUtils.error(e.getMessage(), e);
        } catch (IOException e) {
        	SelnolinUtils.error(e.getMessage(), e);
        }
        // Reached only after an I/O error has been logged. This unchecked exception carries the
        // ZIP path to the worker's error handler.
        throw new IllegalStateException("Could not write zip file " + file);
	}

    /**
     * Traverse a directory and get all files,
     * and add the file into fileList  
     * @param dir directory
     */
    private void getAllFiles(File dir, List<File> fileList) throws Exception {
    	// The check runs at every level of the recursion, so a single unreadable subfolder aborts
    	// the whole collection.
    	if (!dir.canRead())
    	{
    		SelnolinUtils.error("Check your Selnolin administrative permission. Can't read data folder!");
    		throw new Exception("Check your Selnolin administrative permission. Can't read data folder!");
    	}
    	File[] files = dir.listFiles();
        // Walks depth-first, so a subfolder's files are added as soon as that subfolder is met in
        // the parent's listing.
        for (File file : files) {
        	// Entries whose names end in ".zip" (any case) are left out. Directories are not added to
        	// the list, only descended into.
        	if (!file.isDirectory() && !file.getName().toLowerCase().endsWith(".zip"))
        		fileList.add(file);
            if (file.isDirectory()) {
            	SelnolinUtils.info("directory:" + file.getCanonicalPath());
                getAllFiles(file, fileList);
            } else {
            	SelnolinUtils.info("     file:" + file.getCanonicalPath());
            }
        }
    }

    /**
     * Adds a file to the ZIP stream
     * @param file file to add
     */
    private void addToZip(File directoryToZip, File file, ZipOutputStream zos) throws FileNotFoundException,
            IOException {
        FileInputStream fis = new FileInputStream(file);
		// we want the zipEntry's path to be a relative path that is relative
		// to the directory being zipped, so chop off the rest of the path
        String zipFilePath = file.getCanonicalPath().substring(directoryToZip.getCanonicalPath().length()+1, 
                                                          file.getCanonicalPath().length());
        SelnolinUtils.info("Writing '" + zipFilePath + "' to zip file");
        // For example, with the folder /data/db the file /data/db/log/a.dat becomes the entry
        // log/a.dat, because the +1 drops the separator.
        ZipEntry zipEntry = new ZipEntry(zipFilePath);
        zos.putNextEntry(zipEntry);
        byte[] bytes = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at end of file.
        while ((length = fis.read(bytes)) >= 0) {
            zos.write(bytes, 0, length);
        }
        zos.closeEntry();
        fis.close();
    }

	/**
	 * The owner reads this after the modal dialog returns, to decide whether it must start the
	 * database again.
	 */
	public boolean isDatabaseStarted() {
		return databaseStarted;
	}

	public void setDatabaseStarted(boolean databaseStarted) {
		this.databaseStarted = databaseStarted;
	}
	
	/**
	 * Failures are reported only when the user has not cancelled. An exception raised after a
	 * cancel is neither printed nor shown.
	 */
	private void error(Exception exc) {
		if (!isCancelled())
		{
			exc.printStackTrace();
			JOptionPane.showMessageDialog(this, I18NManager.getMessage("window.menu.backups.backup.error"), 
					I18NManager.getMessage("backups.columns.backup").replace("[COMPUTER]", SelnolinUtils.getHostName()), JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
