package com.prirenex.animeplus.core;

/** Tolerant idle state for replicated remote players, with a short grace period after movement. */
public final class RemoteIdleDetector {
    private boolean initialized, stationary; private double anchorX, anchorY, anchorZ, idleSeconds, movementGrace;
    /** @param forbidden true when the sample must not count towards idleness; the state is reset. */
    public void update(double x,double y,double z,boolean forbidden,double seconds){
        // Any NaN or infinite coordinate makes the sum non-finite, so the state resets as for a
        // forbidden sample.
        if(!Double.isFinite(x+y+z)||forbidden){reset();return;}
        if(!initialized){initialized=true;anchorX=x;anchorY=y;anchorZ=z;}
        double dx=x-anchorX,dy=y-anchorY,dz=z-anchorZ;
        // Both limits are measured from the anchor: .06 blocks horizontally (.0036 squared) and
        // .12 vertically.
        boolean moved=dx*dx+dz*dz>.0036||Math.abs(dy)>.12;
        if(moved){movementGrace=.3;stationary=false;idleSeconds=0;anchorX=x;anchorY=y;anchorZ=z;}
        else{
            // Counts as stationary only after .3 seconds without movement.
            movementGrace=Math.max(0,movementGrace-seconds);stationary=movementGrace<=1e-9;
            idleSeconds=stationary?idleSeconds+Math.max(0,seconds):0;
        }
    }
    public boolean stationary(){return initialized&&stationary;}
    /**
     * Readiness needs at least .3 seconds idle, whatever delay is passed.
     */
    public boolean ready(double delay){return stationary()&&idleSeconds+1e-9>=Math.max(.3,delay);}
    public double idleSeconds(){return idleSeconds;}
    public void reset(){initialized=stationary=false;idleSeconds=movementGrace=0;}
}
