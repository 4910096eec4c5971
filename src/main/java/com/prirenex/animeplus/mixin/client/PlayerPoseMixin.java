/*
 * Adds an aura pose on top of the normal model pose, at the end of method_62110. It reads the
 * AuraPoseState entry from the render state. field_3654 of two parts is pulled toward a per-pose
 * target by the pose weight, and field_3674 is offset by equal amounts in opposite directions.
 */
package com.prirenex.animeplus.mixin.client;

import com.prirenex.animeplus.client.render.AuraPoseState;
import com.prirenex.animeplus.core.AuraDefinition;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
abstract class PlayerPoseMixin {
    @Inject(method = "method_62110", at = @At("TAIL"))
    private void animeplus$idlePose(class_10055 state, CallbackInfo ci) {
        var data = state.getData(AuraPoseState.KEY);
        // The pose is skipped when there is no data, when the weight is below .01, or when the
        // pose is NONE.
        if (data == null || data.weight() < .01 || data.pose() == AuraDefinition.Pose.NONE) return;
        var model = (class_591) (Object) this;
        float blend = data.weight();
        // Poses other than CHARGING and MEDITATION fall back to -.15 and .09.
        float arms = data.pose() == AuraDefinition.Pose.CHARGING ? -.55f : data.pose() == AuraDefinition.Pose.MEDITATION ? -.8f : -.15f;
        float spread = data.pose() == AuraDefinition.Pose.CHARGING ? .2f : data.pose() == AuraDefinition.Pose.MEDITATION ? .4f : .09f;
        // This is a linear blend toward the target. With a blend of .5 and a current value of 0,
        // the CHARGING target of -.55 gives -.275.
        model.field_3401.field_3654 += (arms - model.field_3401.field_3654) * blend;
        model.field_27433.field_3654 += (arms - model.field_27433.field_3654) * blend;
        // The spread is subtracted here and added on the next line, which mirrors the two parts.
        model.field_3401.field_3674 -= spread * blend;
        model.field_27433.field_3674 += spread * blend;
    }
}
