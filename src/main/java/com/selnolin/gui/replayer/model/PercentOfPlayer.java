/*
 * Pairs a player's pseudo with a percentage, and treats two entries as equal when their pseudos
 * match, whatever their percentages.
 */
package com.selnolin.gui.replayer.model;

import com.selnolin.x3.common.GlobalVariables;

public class PercentOfPlayer implements GlobalVariables{
    
    /**
     * The -1 and empty defaults are always overwritten by the only constructor.
     */
    private float percent = -1;
    private String pseudo = "";
    
    public PercentOfPlayer(String pseudo, float percent){
        this.pseudo = pseudo;
        this.percent = percent;
    }
    
    /**
     * Because equality ignores percent, lookups such as List.contains or indexOf find a player's
     * entry by pseudo alone; a null pseudo on the argument throws.
     */
    public boolean equals(Object obj){
        if((obj != null) && (obj instanceof PercentOfPlayer)){
            PercentOfPlayer view = (PercentOfPlayer)obj;
            return (view.getPseudo().equals(getPseudo()));
        }else{
            return false;
        }
    }
    
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getPseudo() {
        return pseudo;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }    
    
}
