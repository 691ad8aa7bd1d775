/*
 * Maps a stored map-type value to a map type ID: 0 gives 1 and 1 gives 2.
 */
package com.i2c.mcpcc.merchantlocator.maptype;

public enum MapType {

    MAP_TYPE_NORMAL(0, 1),
    MAP_TYPE_SATELLITE(1, 2);


    final int value;
    final int mapTypeId;
    MapType(int value, int mapTypeId) {
        this.value = value;
        this.mapTypeId = mapTypeId;
    }

    public static int fromValue(int mapType) {
        for(MapType type : MapType.values()) {
            if(mapType == type.getValue()){
                return type.getMapTypeId();
            }
        }
        // Any other value, for example 5, returns 0.
        return 0;
    }

    public int getValue() {
        return value;
    }

    public int getMapTypeId() { return mapTypeId; }
}
