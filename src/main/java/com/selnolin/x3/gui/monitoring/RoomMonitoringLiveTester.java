/*
 * Replays a saved hand history file into a watched folder, one hand at a time with a pause, so
 * that folder monitoring sees hands arrive as if play were live. start runs a background thread.
 * It optionally waits for the HUD display service, deletes any earlier copy in the folder, and
 * splits the source on blank lines into hands. For each hand, writeHand first rewrites the shared
 * test window title in RoomMonitoringUtils with the hand's table number, then sleeps and appends
 * the hand to the copy. main sets the title template and runs a replay with no delay and no wait.
 */
package com.selnolin.x3.gui.monitoring;

import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class RoomMonitoringLiveTester {

    private final File file;

    private final File watchedFolder;

    /**
     * Pause before each hand is written, in seconds.
     */
    private final int secondsDelay;
    /**
     * When true, the thread polls once a second until the HUD display service reports it has
     * started.
     */
    private final boolean waitService;

    public RoomMonitoringLiveTester(File file, File watchedFolder, int secondsDelay) {
        // Defaults to waiting for the HUD display service.
        this(file, watchedFolder, secondsDelay, true);
    }

    public RoomMonitoringLiveTester(File file, File watchedFolder, int secondsDelay, boolean waitService) {
        super();
        this.file = file;
        this.watchedFolder = watchedFolder;
        this.secondsDelay = secondsDelay;
        this.waitService = waitService;
    }

    public void start() {
        Thread parserThread = new Thread(getClass().getName()) {
            @Override
            public void run() {
                // wait delay for X3 native service
                if (waitService) {
                    while (!SelnolinApplication.getHudDisplayService().isStarted()) {
                        GuiUtils.doSleep(1000L);
                        System.out.println("RoomMonitoringLiveTester waiting");
                    }
                }

                // remove a previous copy of the file in the watched folder
                File newFile = new File(watchedFolder, file.getName());
                // Deleting the earlier copy makes the replay start from an empty file, because
                // writeHand appends.
                if (newFile.exists()) {
                    SelnolinUtils.info("old file " + newFile.getAbsolutePath() + " deleted");
                    newFile.delete();
                }


                FileReader reader = null;
                BufferedReader buffer = null;

                try {


                    reader = new FileReader(file);
                    buffer = new BufferedReader(reader);
                    String line = null;
                    StringBuffer content = null;

                    while ((line = buffer.readLine()) != null) {

                        // A blank line ends a hand. Runs of blank lines produce no empty hands
                        // because content is null between hands, and text after the last blank
                        // line is never written.
                        if (line.isEmpty()) {

                            if (content != null) {
                                // at least a line in hand

                                String hand = content.toString().trim();
                                SelnolinUtils.info("RoomMonitoringLiveTester hand");
                                writeHand(hand);
                                // Resetting to null makes the next non-blank line start a new
                                // hand.
                                content = null;
                            }
                            continue;
                        } else {
                            // not empty line
                            if (content == null) {
                                // first not empty line
                                content = new StringBuffer();
                            }
                            // Lines are rejoined with the platform separator, which
                            // updateHUDTestInfos later splits on.
                            content.append(line + System.lineSeparator());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // A close that fails, including on a reader that was never opened, is
                        // ignored.
                        buffer.close();
                    } catch (Exception e) {
                    }
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }

        };
        parserThread.start();

    }

    /**
     * Any exception from updateHUDTestInfos is not caught here, so it reaches the reading loop's
     * catch and ends the replay.
     */
    private void writeHand(String hand) {
        // update the test window title with the hand's table number
        updateHUDTestInfos(hand);

        // The delay is in milliseconds. For example, 3 seconds gives 3000.
        GuiUtils.doSleep(secondsDelay * 1000);
        FileWriter writer = null;
        try {
            File newFile = new File(watchedFolder, file.getName());
            // Append mode lets hands build up in the copy. Three separators leave two blank lines
            // between hands, matching the blank-line split used when reading.
            writer = new FileWriter(newFile, true);
            writer.append(hand + System.lineSeparator() + System.lineSeparator() + System.lineSeparator());
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
            }
        }
    }

    private void updateHUDTestInfos(String hand) {
        // The second line of the hand carries the table name. A hand of one line has no index 1
        // and throws.
        String secondLine = hand.split(System.lineSeparator())[1];
        // Table 'Selnolin_Multi 5' 6-max Seat #4 is the button
        int table = 5;
        // The quoted table name must hold the number as its second word. For example, "Table
        // 'Selnolin_Multi 5' 6-max" gives "5".
        String tableStr = secondLine.substring(secondLine.indexOf("'")+1,secondLine.lastIndexOf("'")).split(" ")[1];
        table = Integer.parseInt(tableStr);

        String newRealTitle = RoomMonitoringUtils.TEST_TITLE_REAL_INIT[0];
        // Keeps the template up to and including " Table ", and from its last " - " to the end,
        // then puts the new number between them. With the template in main and table 7, the result
        // is "... Tournament 3108656496 Table 7 - Logged In as ...".
        String start = newRealTitle.substring(0,newRealTitle.indexOf(" Table ")+7);
        String end = newRealTitle.substring(newRealTitle.lastIndexOf(" - "));
        newRealTitle = start + table + end;
        // A new one-element array replaces the shared test title seen by other code.
        RoomMonitoringUtils.TEST_TITLE_REAL = new String[]{newRealTitle};
    }

    public static void main(String[] args) {

        // The template must contain " Table " and a later " - " for updateHUDTestInfos to splice
        // the table number.
        RoomMonitoringUtils.TEST_TITLE_REAL_INIT = new String[]{"Hot 50K, 15M Chips Gtd - 75/150 ante\u00a020 - Tournament 3108656496 Table 5 - Logged In as samplePlayer"};
        File file = new File("D:\\dev\\tests\\JIRA\\samplePlayer ps fr\\new\\HH20210125 T3108656496 No Limit Hold'em 44K + 6,000.txt");

        File watchedFolder = new File("C:\\Users\\tester\\Local Settings\\Application Data\\PokerStars.FR\\HandHistory\\2020\\1\\samplePlayer");
        int seconds = 0;
        // No delay and no wait for the HUD display service, so hands are written as fast as they
        // are read.
        RoomMonitoringLiveTester tester = new RoomMonitoringLiveTester(file, watchedFolder, seconds, false);
        tester.start();
    }

}
