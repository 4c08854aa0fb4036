// Stand-in for AMap's map SDK (com.amap.api.maps), whose renderer is native code that cannot run here:
// a change of the camera that moveCamera applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current);
}
