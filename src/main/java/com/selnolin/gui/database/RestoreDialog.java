/*
 * Modal dialog that restores a downloaded cloud backup over the local database. Showing it starts
 * a worker thread that downloads the backup, stops the data repository and swaps in the unzipped
 * data. On success it restarts the application. The cancelled flag from XDialog is checked between
 * steps, and the close and cancel controls are disabled while a step must not be interrupted. The
 * errored and databaseStarted flags are written by the worker and read after it ends.
 */
package com.selnolin.gui.database;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.cloud.common.SelnolinBackup;
import com.selnolin.x3.server.utils.SelnolinUtils;
import com.selnolin.x3.server.utils.ZipUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RestoreDialog extends XDialog implements GlobalVariables
{
	private final JLabel progressLabel = new JLabel( "", JLabel.CENTER );
	private final JHandButton cancelButton = new JHandButton( I18NManager.getMessage( "general.buttons.cancel" ) );
	private final SelnolinBackup backup;

	public RestoreDialog(DatabaseManagerConfigDialog configDialog, SelnolinBackup backup)
	{
		super( configDialog );
		this.backup = backup;
		setModal( true );
		setSize( 350, 175 );
		setResizable( false );
		// The title's [COMPUTER] placeholder becomes this host's name.
		setTitle( I18NManager.getMessage( "backups.columns.restore" ).replace( "[COMPUTER]",
				SelnolinUtils.getHostName() ) );
		// Closing the window only marks the dialog cancelled; the worker decides when it hides.
		setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
		this.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt)
			{
				setCancelled( true );
			}
		} );

		JPanel content = new JPanel( new BorderLayout( 20, 0 ) );
		content.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

		JLabel iconLabel = new JLabel( XImageIcon.getIcon( new String( "/com/selnolin/gui/images/icone-32x32.png" ) ) );

		content.add( iconLabel, BorderLayout.WEST );

		JPanel centerPanel = GuiUtils.createCenteredPanel( progressLabel );

		content.add( centerPanel, BorderLayout.CENTER );

		this.add( content, BorderLayout.CENTER );

		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );

		cancelButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setCancelled( true );
			}
		} );

		// Besides marking it cancelled, this listener hides the dialog, which ends the blocking
		// modal setVisible call.
		cancelButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setCancelled( true );
				setVisible( false );
			}
		} );
		buttons.add( cancelButton );
		this.add( buttons, BorderLayout.SOUTH );

	}

	@Override
	public void setVisible(boolean visible)
	{
		// restore() runs before super.setVisible, because a modal setVisible(true) blocks until
		// the dialog is hidden; started afterwards, the worker would wait for the dialog to close.
		if ( visible )
		{
			setLocationRelativeTo( getOwner() );
			restore();
		}
		super.setVisible( visible );
	}

	/**
	 * Cleared once the data repository has been stopped, so a caller can tell whether the database
	 * is still running.
	 */
	boolean databaseStarted = true;

	private void restore()
	{
		Thread worker = new Thread( "RESTORE" )
		{
			@Override
			public void run()
			{
				progressLabel.setText( I18NManager.getMessage( "window.menu.backups.restore.loading" ) + "..." );
				File unzippedDatabaseFolder = null;
				try
				{
					// The download goes to the install folder's tmp directory and reports progress
					// through progressLabel; a null result counts as failure.
					unzippedDatabaseFolder = SelnolinApplication
							.getCloudService()
							.downloadBackup( new File( SelnolinUtils.getInstallFolder(), "tmp" ).getAbsolutePath(),
									backup, progressLabel, RestoreDialog.this );

					if ( unzippedDatabaseFolder != null )
					{
						if ( !isCancelled() )
						{
							// Cancel and close are blocked while the repository stops, then
							// allowed again before the next cancellation check.
							setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
							cancelButton.setEnabled( false );
							progressLabel.setText( I18NManager.getMessage( "closing_frame.messages.stopping_database" ) );

							SelnolinApplication.getDataRepository().stop();
							databaseStarted = false;

							setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
							cancelButton.setEnabled( true );

							if ( !isCancelled() )
							{
								File old = SelnolinApplication.getDataRepository().getDatabaseFolder();

								try
								{
									if ( !isCancelled() )
									{
										setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
										cancelButton.setEnabled( false );
										progressLabel.setText( I18NManager.getMessage( "window.menu.backups.restore.restoring" )
												+ "..." );

										SelnolinUtils.info( "------------" );
										SelnolinUtils.info( "cleaning" );
										File target = SelnolinApplication.getDataRepository().getDataFolder();
										File targetTemp = new File( target, "selnolin_v2_temp" );
										// A leftover selnolin_v2_temp is removed first, so the
										// rename below can use that name.
										if ( targetTemp.exists() )
										{
											SelnolinUtils.info( "deleting old temp folder" );
											deleteRecursively( targetTemp );
										}
										// The current database folder is kept beside the original
										// as selnolin_v2_temp, so the catch below can move it back.
										if ( !old.renameTo( new File( old.getParentFile(), "selnolin_v2_temp" ) ) )
										{
											throw new Exception( "could not rename database folder" );
										}
										target = new File( target, "selnolin_v2" );
										boolean result = false;
										try
										{
											// Unpacks into selnolin_v2 under the data folder; a
											// false result is turned into an exception so the
											// catch restores the old folder.
											result = ZipUtils.unzip( unzippedDatabaseFolder, target );
											SelnolinUtils.info( "------------" );
											SelnolinUtils.info( "unzipped successfull="
													+ result );
											if ( !result )
											{
												throw new Exception( "unzip failed" );
											}

											// Only after a successful unzip is the kept copy of
											// the previous database deleted.
											boolean deleted = deleteRecursively( new File( old.getParentFile(), "selnolin_v2_temp" ) );
											SelnolinUtils.info( "old temp folder deleted : "
													+ deleted );
										}
										catch (Exception e)
										{
											// put the previous database folder back in place
											deleteRecursively( old );
											new File( old.getParentFile(), "selnolin_v2_temp" ).renameTo( old );

											// Marking errored here keeps the final step from
											// restarting the application.
											error( e );
										}

										setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
										cancelButton.setEnabled( true );
									}
								}
								catch (Exception e)
								{
									error( e );
								}
							}
						}
					}
					else
					{
						// A null download result is treated as an error.
						error( new Exception() );
					}

					// The restart happens only if no step failed and the user did not cancel:
					// restartSoftware is set before exit(true).
					if ( !errored && !isCancelled() )
					{
						setVisible( false );
						SelnolinApplication.getWindow().restartSoftware = true;
						SelnolinApplication.getWindow().exit( true );
					}
				}
				catch (Exception e1)
				{
					error( e1 );
				}
				// Reached on every path, so the dialog always hides and the modal caller resumes.
				setVisible( false );
			};
		};
		worker.start();
	}

	public boolean isDatabaseStarted()
	{
		return databaseStarted;
	}

	public void setDatabaseStarted(boolean databaseStarted)
	{
		this.databaseStarted = databaseStarted;
	}

	boolean errored = false;

	/**
	 * Prints the trace and sets errored; the message box is skipped once the user has cancelled.
	 * Cancel and close are enabled again in either case.
	 */
	private void error(Exception e)
	{
		e.printStackTrace();
		errored = true;
		if ( !isCancelled() )
		{
			JOptionPane.showMessageDialog( this, I18NManager.getMessage( "window.menu.backups.backup.error" ),
					I18NManager.getMessage( "backups.columns.backup" ).replace( "[COMPUTER]",
							SelnolinUtils.getHostName() ), JOptionPane.INFORMATION_MESSAGE );
		}
		setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
		cancelButton.setEnabled( true );
	}

	/**
	 * Deletes depth first, because File.delete fails on a non-empty directory. listFiles returns
	 * null for a plain file, and the result reports only whether f itself was deleted.
	 */
	private static boolean deleteRecursively(File f)
	{
		File[] children = f.listFiles();
		if ( children != null )
		{
			for ( File child : children )
			{
				deleteRecursively( child );
			}
		}
		return f.delete();
	}
}
