/*
 * Registers the app's Glide module, so that loads of GlideUrl models go through ImageModelLoader
 * in place of Glide's default loader for that model and data pair.
 */
package com.garvevel.jbt.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.ImageModelLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class JbtGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // Models of type GlideUrl are loaded to an InputStream through ImageModelLoader's factory,
        // added after the superclass registrations.
        registry.replace(GlideUrl.class, InputStream.class, new ImageModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also looking for modules declared in the manifest, so
        // only annotated modules apply.
        return false;
    }
}
