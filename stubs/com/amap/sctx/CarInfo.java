// Stand-in for the SCTX SDK's car info (com.amap.sctx.CarInfo): plate, power and vehicle type of
// the driver's car. Plain data holder.
package com.amap.sctx;

public class CarInfo {
    private String plateNumber;
    private int powerType;
    private int vehicleType;

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}
