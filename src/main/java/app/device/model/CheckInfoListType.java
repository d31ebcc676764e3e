/*
 * Captures the generic type List<CheckInfro> so Gson can deserialize a JSON array into that list
 * type.
 */
package app.device.model;

import com.lorretec.kernel.model.CheckInfro;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CheckInfoListType extends TypeToken<List<CheckInfro>> {}
