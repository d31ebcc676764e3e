/*
 * Holds a fixed set of named text values, such as vehicle and certificate fields, as one immutable
 * record that Java serialization can write and read.
 */
package com.fennefen.hrncd.words

import java.io.Serializable

/**
 * All 28 properties are non-null Strings, so each must be given when constructed, and numbers or
 * dates such as Power or ManufactureDate stay unparsed text; equals, hashCode, toString and copy
 * all compare or copy every field.
 */
data class WordsResult(
        val AxleNum:String,
        val CGSSeal:String,
        val CarBrand:String,
        val CarColor:String,
        val CarModel:String,
        val CarName:String,
        val CertificateDate:String,
        val CertificationNo:String,
        val ChassisID:String,
        val ChassisModel:String,
        val Displacement:String,
        val EmissionStandard:String,
        val EngineNo:String,
        val EngineType:String,
        val FuelType:String,
        val LimitPassenger:String,
        val ManufactureDate:String,
        val Manufacturer:String,
        val Power:String,
        val QualifySeal:String,
        val SaddleMass:String,
        val SeatingCapacity:String,
        val SpeedLimit:String,
        val SteeringType:String,
        val TotalWeight:String,
        val TyreNum:String,
        val VinNo:String,
        val Wheelbase:String

        ) : Serializable
{
}
