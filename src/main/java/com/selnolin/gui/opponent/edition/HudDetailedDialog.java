/*
 * Window showing a detailed statistics profile of one player, with a notes area that gets focus
 * when shown. The inner StatisticSummary and ProfilePanel ask the dialog for the player, data
 * type, helper and statistic method on each call, so they always follow whatever the dialog holds
 * at that moment. The constructor needs a player and a session, and reloadData must give a helper
 * and session before the panel can resolve its data configuration. Window size and location are
 * shared by every instance through static fields. They are read from parameters when the class
 * loads, rewritten on each move or resize, and applied by position each time the dialog is shown.
 */
package com.selnolin.gui.opponent.edition;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.statistic.ProfilePanel;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JPanel;

public class HudDetailedDialog extends XDialog implements StatisticVariables {

    public static final int ACTION_HANDS = 3;
    public static final int ACTION_HANDS_EVOLUTION = 4;
    public static final int ACTION_HANDS_RESULTS = 5;
    public static final int ACTION_SESSIONS = 6;
    public static final int ACTION_SESSIONS_EVOLUTION = 7;
    public static final int ACTION_SESSIONS_RESULTS = 8;

    public static final int FULL_HEIGHT = 600;

    public static final int PROFILE_MIN_WIDTH = 275;
    public static final int PROFILE_STAT_FULLNAME_WIDTH = 215;

    public static final int PROFILE_DETAILS_HEADER_HEIGHT = 70;

    private PokerPlayer player;

    private String dataType = "";

    /**
     * Session type and player id come from the dialog's current player, so a player must be loaded
     * before the summary is used. The data configuration also needs the helper that reloadData
     * sets.
     */
    private final StatisticSummary statisticsSummary =
    new StatisticSummary("ProfilePanel")
    {
        @Override
        public int getSessionType() {
            return HudDetailedDialog.this.getPlayer().getSessionType();
        }

        @Override
        public int getPlayerId() {
            return HudDetailedDialog.this.getPlayer().getId();
        }

        @Override
        public DataConfiguration getDataConfiguration() {
            return HudDetailedDialog.this.getHelper().getDataConfiguration(HudDetailedDialog.this.getDataType());
        }
    };


    private final ProfilePanel profilePanel = new ProfilePanel()
    {
        @Override
        public DataConfiguration getDataConfiguration() {
            // Before answering, the configuration's helper gets the filter "current_variant" set
            // to the summary's game variant id. The configuration is then fetched again for the
            // same data type.
            HudDetailedDialog.this.getHelper().getDataConfiguration(HudDetailedDialog.this.getDataType()).getHelper().setFilter("current_variant", getStatisticsSummary().getGameVariant().getId());
            return HudDetailedDialog.this.getHelper().getDataConfiguration(HudDetailedDialog.this.getDataType());
        }

        @Override
        protected StatisticMethod getMethod() {
            return HudDetailedDialog.this.getMethod();
        }


        @Override
        public boolean isHero() {
            // The player counts as the hero when the pseudo matches the hero's pseudo, a
            // comparison by name only.
            return getPlayer().getPseudo().equals(getSession().getHero().getPseudo());
        }

        @Override
        public StatisticSummary getStatisticsSummary() {
            return HudDetailedDialog.this.getStatisticsSummary();
        }

        @Override
        public PokerPlayer getPlayer() {
            return HudDetailedDialog.this.getPlayer();
        }
    };

    private Helper helper;

    /**
     * Until setStatisticMethod is called, the global method is used, which gives the session-type
     * title form in reloadData.
     */
    private StatisticMethod statisticMethod = StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL;

    /**
     * The session argument only supplies the money value here; getSession still returns null until
     * reloadData stores a session.
     */
    public HudDetailedDialog(PokerPlayer player, Component parent, int tab, PokerVariables.GameVariant variant, PokerSession session) {
        super(GuiUtils.getWindowAncestor(parent));
        this.setIconImage(SelnolinWindow.getWindow().getIconImage());
        this.setMinimumSize(new Dimension(870, 490));
        this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // Variant and money go on the summary before the player is loaded, so the panel sees all
        // three once the dialog is built.
        this.getStatisticsSummary().setGameVariant(variant);
        this.getStatisticsSummary().setMoney(session.getMoney());
        final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
        this.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(this.getProfilePanel(), BorderLayout.CENTER);
        // loadPlayer calls setPlayer, which reads the player's icon, so a null player throws here.
        this.loadPlayer(player);


        this.addWindowFocusListener(new WindowFocusListener()
        {

            @Override
            public void windowLostFocus(WindowEvent arg0) {
            }

            @Override
            public void windowGainedFocus(WindowEvent arg0) {
                // The profile panel reloads its category on every focus gain, so a change made
                // elsewhere appears when the user returns.
                getProfilePanel().reloadCategory();

            }



        });
        // listeners are registered after a delay so the initial placement is not stored
        new Thread(getClass().getName())
        {
            @Override
            public void run() {
                // The sleep and the listener registration run on this new thread, 700 ms after
                // construction starts.
                GuiUtils.doSleep(700L);
                HudDetailedDialog.this.addComponentListener(new ComponentAdapter()
                {

                    @Override
                    public void componentResized(ComponentEvent e) {
                        // Resize and move both store the full current bounds, so a resize that
                        // also shifts the origin saves both.
                        Rectangle bounds = HudDetailedDialog.this.getBounds();
                        updateProfilePosition(bounds.width, bounds.height, bounds.x, bounds.y);
                    }

                    @Override
                    public void componentMoved(ComponentEvent e) {
                        Rectangle bounds = HudDetailedDialog.this.getBounds();
                        updateProfilePosition(bounds.width, bounds.height, bounds.x, bounds.y);
                    }
                });
            }
        }.start();

    }

    /**
     * Writes the four profile bound parameters and copies them into the static fields, so the next
     * dialog in this run opens there without reading the parameters again. For example, a move to
     * (100, 50) at 900 by 600 stores "100", "50", "900" and "600".
     */
    private void updateProfilePosition(int width, int height, int x, int y)
    {
        SelnolinApplication.getParametersService().updateParamsProperties("profile_bounds_width", ""+width);
        SelnolinApplication.getParametersService().updateParamsProperties("profile_bounds_height", ""+height);
        SelnolinApplication.getParametersService().updateParamsProperties("profile_location_x", ""+x);
        SelnolinApplication.getParametersService().updateParamsProperties("profile_location_y", ""+y);
        WINDOW_LOCATION_X = x;
        WINDOW_LOCATION_Y = y;
        WINDOW_WIDTH = width;
        WINDOW_HEIGHT = height;
    }

    private static final String prop_WINDOW_WIDTH = "profile_bounds_width";
    private static final String prop_WINDOW_HEIGHT = "profile_bounds_height";
    private static final String prop_WINDOW_LOCATION_X = "profile_location_x";
    private static final String prop_WINDOW_LOCATION_Y = "profile_location_y";

    private static int WINDOW_WIDTH = 0;
    private static int WINDOW_HEIGHT = 0;
    /**
     * A location of -1 means none is stored. These initial values are replaced by the static
     * initializer, which falls back to 870 by 490 and -1 when parameters are missing.
     */
    private static int WINDOW_LOCATION_X = -1;
    private static int WINDOW_LOCATION_Y = -1;

    static {initProfileWindowProperties();}

    /**
     * Runs once, when the class loads, so later parameter changes reach the fields only through
     * updateProfilePosition.
     */
    private static void initProfileWindowProperties()
    {
        WINDOW_LOCATION_X = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_X, -1);
        WINDOW_LOCATION_Y = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_Y, -1);
        WINDOW_WIDTH = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_WIDTH, 870);
        WINDOW_HEIGHT = SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_HEIGHT, 490);
    }

    private void position() {
        try {
            Rectangle virtualBounds = GraphicsUtils.getVirtualBounds();
            final int totalScreenWidth = virtualBounds.width;
            final int totalScreenHeight = virtualBounds.height;

            int x = WINDOW_LOCATION_X;
            int y = WINDOW_LOCATION_Y;
            int width = WINDOW_WIDTH;
            int height = WINDOW_HEIGHT;

            // Only x is tested for the -1 case, which centres the dialog on its parent at the
            // default 870 by 490.
            if (x == -1) {
                this.setLocationRelativeTo(this.getParent());
                this.setSize(870, 490);
            } else {
                // The origin is clamped to the virtual screen, then pulled back so the stored size
                // fits. For example, with bounds (0, 0, 1920, 1080), a stored x of 1500 and a
                // width of 870 give 2370 > 1920, so x becomes 1050.
                if (x < virtualBounds.x)
                    x = virtualBounds.x;
                if (y < virtualBounds.y)
                    y = virtualBounds.y;
                if (x + width > totalScreenWidth + virtualBounds.x)
                    x = virtualBounds.width + virtualBounds.x - width;
                if (y + height > totalScreenHeight + virtualBounds.y)
                    y = virtualBounds.height + virtualBounds.y - height;
                // The check at 500 compares against the screen width and height without the
                // virtual origin. The check at 504 uses the dialog's current size, not the stored
                // one. When either one fails, the dialog falls back to 870 by 490 at (0, 0).
                if (x > totalScreenWidth || y > totalScreenHeight) {
                    this.setSize(870, 490);
                    this.setLocation(0, 0);
                } else {
                    if ((x + this.getSize().getWidth() > totalScreenWidth)
                            || (y + this.getSize().getHeight() > totalScreenHeight)) {
                        this.setSize(870, 490);
                        this.setLocation(0, 0);
                    } else {
                        this.setSize(new Dimension(width, height));
                        this.setLocation(x, y);
                    }
                }
            }

        } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
        }
    }

    public StatisticMethod getMethod() {
        return statisticMethod;
    }

    /**
     * Returns the same field as getMethod.
     */
    public StatisticMethod getStatisticMethod() {
        return statisticMethod;
    }

    public void setStatisticMethod(StatisticMethod statisticMethod) {
        this.statisticMethod = statisticMethod;
    }

    public Helper getHelper() {
        return helper;
    }

    public void loadPlayer(PokerPlayer player) {
        this.setPlayer(player);
        if (getPlayer()==null || !getPlayer().equals(player))
            summaryToReload = true;
        if (getStatisticsSummary().getSessionType()!=player.getSessionType())
            summaryToReload = true;
    }

    /**
     * loadPlayer only ever sets this to true; this class never clears it.
     */
    public boolean summaryToReload = true;

    PokerSession session;

    public PokerSession getSession()
    {
        return this.session;
    }

    public void reloadData(Helper helper, int tab, int statIndex, PokerSession session)
    {
        // Helper and session are stored first, because the title below and the panel's data
        // configuration both read them.
        this.helper=helper;
        this.session=session;
        // Title forms: session hands gives "pseudo - helper name - session name". Current table
        // adds " - " plus the table label and the session's table. Any other method uses the
        // session-type message, for example the key ending in ".1" for session type 1.
        if (getMethod()==StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS)
            this.setTitle(this.getPlayer().getPseudo()+" - "+this.getHelper().getName()+" - "+session.getName());
        else if (getMethod()==StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE)
            this.setTitle(this.getPlayer().getPseudo()+" - "+this.getHelper().getName()+" - "+session.getName() + " - "
                    +I18NManager.getMessage("profile.title.table") + " "
                    +session.getTable());
        else
            this.setTitle(
                    this.getPlayer().getPseudo()+
                    " - "+this.getHelper().getName()+
                    " - "+I18NManager.getMessage("tabs.mypoker.filters.game.session_type."+getPlayer().getSessionType()));
        // The panel's own getDataConfiguration is used, so the current_variant filter is set
        // before the data reload.
        this.getProfilePanel().reloadData(true,getProfilePanel().getDataConfiguration(),tab, statIndex, session);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible)
        {
            // Positioning runs only when the dialog is shown, after the base setVisible, using the
            // static bounds.
            position();
            new Thread("detailsHudDialog")
            {
                @Override
                public void run() {
                    // Focus on the notes area is requested from a separate thread once the dialog
                    // is shown.
                    HudDetailedDialog.this.getProfilePanel().getNotesPanel().getNotesArea().requestFocus();
                    HudDetailedDialog.this.getProfilePanel().getNotesPanel().getNotesArea().requestFocusInWindow();
                }
            }.start();
        }
        else
        {
            // When hidden, focus goes back to the parent, so the dialog must have a parent at this
            // point.
            this.getParent().requestFocus();
        }
    }

    public PokerPlayer getPlayer() {
        return player;
    }

    public void setPlayer(PokerPlayer player) {
        this.player = player;
        // Changing the player also changes the window icon to the player's icon; a null player
        // throws here.
        this.setIconImage(player.getIcon().getImage());
    }

    public ProfilePanel getProfilePanel() {
        return profilePanel;
    }

    public StatisticSummary getStatisticsSummary() {
        return statisticsSummary;
    }


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

}
