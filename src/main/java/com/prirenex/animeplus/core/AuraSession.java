/*
 * Runs an aura's on/off lifecycle as a state machine that advances once per tick from a request
 * flag, the tick length, and the charge and fade durations. Opacity rises along a smoothstep curve
 * while charging and falls from its starting level while fading. Each tick first saves the
 * previous opacity and age, so the partial-tick getters can interpolate between ticks.
 */
package com.prirenex.animeplus.core;

public final class AuraSession {
    public enum State { INACTIVE, CHARGING, ACTIVE, FADING }
    private State state = State.INACTIVE; private double age, stage, opacity, previousOpacity, previousAge, fadeStart; private long activations;
    public void tick(boolean requested,double dt,double charge,double fade){previousOpacity=opacity;previousAge=age;
        // A renewed request during fading resumes charging from the current opacity. Bisection
        // finds the curve point whose smooth value matches that opacity, so there is no jump. Only
        // a start from INACTIVE resets age and counts an activation.
        if(requested&&(state==State.INACTIVE||state==State.FADING)){boolean fresh=state==State.INACTIVE;state=State.CHARGING;stage=inverseSmooth(opacity)*charge;if(fresh){previousAge=0;age=0;activations++;}}
        else if(!requested&&(state==State.CHARGING||state==State.ACTIVE)){state=State.FADING;stage=0;fadeStart=opacity;}
        if(state==State.INACTIVE)return;age+=dt;stage+=dt;
        // Fading scales down from the opacity saved when fading began. For example, with fadeStart
        // .8, fade 1 and stage .5, smooth(.5)=.5 gives opacity .4. Math.max keeps a zero fade from
        // dividing by zero.
        switch(state){case CHARGING-> {opacity=smooth(stage/charge);if(stage>=charge){state=State.ACTIVE;stage=0;opacity=1;}}case ACTIVE->opacity=1;case FADING->{opacity=fadeStart*(1-smooth(stage/Math.max(.01,fade)));if(stage+1e-9>=fade){state=State.INACTIVE;opacity=0;}}default->{}}}
    public static double smooth(double t){t=Math.clamp(t,0,1);return t*t*(3-2*t);}
    private static double inverseSmooth(double v){double lo=0,hi=1;for(int i=0;i<20;i++){double m=(lo+hi)/2;if(smooth(m)<v)lo=m;else hi=m;}return(lo+hi)/2;}
    public State state(){return state;} public double opacity(double partial){return previousOpacity+(opacity-previousOpacity)*partial;} public double age(double partial){return previousAge+(age-previousAge)*partial;} public long activations(){return activations;}
    public void reset(){state=State.INACTIVE;previousOpacity=opacity=0;stage=0;previousAge=age=0;}
}
