package com.lorretec.kernel.model;

/** An item of a device check list (app.device.model.CheckInfoListType parses a list of them). */
public class CheckInfro {
}
