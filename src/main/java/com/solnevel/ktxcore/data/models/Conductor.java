/*
 * Holds a driver's names, image and role, and can only be built through the nested Builder because
 * the constructor is private. There are no setters, so the values are fixed once build() returns.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Conductor implements Serializable
{
    private String nombres, imgConductor;
    private String rol;


    private Conductor(Builder builder)
    {
        this.nombres = builder.nombres;
        this.imgConductor = builder.imgConductor;
        this.rol = builder.rol;
    }

    public String getNombres()
    {
        return nombres;
    }

    public String getImgConductor()
    {
        return imgConductor;
    }

    public String getRol()
    {
        return rol;
    }

    /**
     * Each setter returns the builder so calls can be chained; a field that is never set stays
     * null in the built object.
     */
    public static class Builder
    {
        private String nombres, imgConductor;
        private String rol;

        public Builder setNombres (String nombres)
        {
            this.nombres = nombres;
            return this;
        }

        /**
         * Fills imgConductor, even though the method is named setImageConductor.
         */
        public Builder setImageConductor (String imgConductor)
        {
            this.imgConductor = imgConductor;
            return this;
        }

        public Builder setRol (String rol) {
            this.rol = rol;
            return this;
        }

        public Conductor build ()
        {
            // The values are copied when build() runs, so later setter calls on the same builder
            // do not change a Conductor already built.
            return new Conductor(this);
        }
    }
}
