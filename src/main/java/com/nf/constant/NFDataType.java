/*
 * Integer codes tagging a value's type for lint-checked @NFDataType ints.
 */
package com.nf.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc : 参数类型
 */
@IntDef({
        NFDataType.Int,
        NFDataType.Long,
        NFDataType.Double,
        NFDataType.Bool,
        NFDataType.Json,
        NFDataType.String
})
@Retention(RetentionPolicy.SOURCE)
public @interface NFDataType {
    // Codes run 1 to 6 with no zero, so an unset int default matches none.
    int Int = 1;
    int Long = 2;
    int Double = 3;
    int Bool = 4;
    int Json = 5;
    int String = 6;
}
