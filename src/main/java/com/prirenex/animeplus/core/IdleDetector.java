package com.prirenex.animeplus.core;

/**
 * Deterministic local-player idle state.  Horizontal movement, vertical
 * movement, leaving the ground, or a forbidden sample resets the timer
 * immediately; this class never "eases out" of idleness.
 */
public final class IdleDetector {
    public record Sample(double x,double y,double z,double velocitySquared,boolean grounded,boolean forbidden){}
    private Sample previous; private double anchorX, anchorZ, idleSeconds; private boolean stationary;

    public boolean update(Sample s,double seconds){
        boolean valid = !s.forbidden() && s.grounded();
        // The first sample has no earlier position, so only velocity, ground and the forbidden
        // flag decide.
        if(previous == null){anchorX=s.x();anchorZ=s.z();stationary=valid&&s.velocitySquared()<.0001;}
        else{
            double dx=s.x()-anchorX,dz=s.z()-anchorZ;
            // Horizontal drift is measured from an anchor and must stay within .025 blocks
            // (.000625 is its square). Vertical change is compared with the previous sample only.
            stationary=valid&&dx*dx+dz*dz<=.000625&&Math.abs(s.y()-previous.y())<.015&&s.velocitySquared()<.0001;
            if(!stationary){anchorX=s.x();anchorZ=s.z();}
        }
        // Time accrues only while stationary, and negative steps add nothing.
        idleSeconds=stationary?idleSeconds+Math.max(0,seconds):0;previous=s;return stationary;
    }
    public boolean ready(double delay){return stationary&&idleSeconds+1e-9>=delay;}
    public boolean stationary(){return stationary;} public double idleSeconds(){return idleSeconds;} public void reset(){previous=null;idleSeconds=0;stationary=false;}
}
