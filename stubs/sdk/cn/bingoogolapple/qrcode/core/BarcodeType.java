// Stand-in for the BGA QR code view's BarcodeType (cn.bingoogolapple.qrcode, not served here).
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONLY_QR_CODE
}
