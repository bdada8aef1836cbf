package torrivex.iot.sample.abulCode.g;

import d.a.e_2;

import f.d0;

import i.m;
import i.s.o;
import i.s.t;
import i.s.x;

import java.util.List;

import torrivex.iot.sample.abulCode.f.Report;
import torrivex.iot.sample.abulCode.f.ReportTemplate;
import torrivex.iot.sample.older.activity.AddDeviceFragment;

public interface ApiService {
    @o("/api/user/ConfirmPhone")
    e_2<d0> confirmPhone(@t("PhoneNumber") String phoneNumber, @t("Email") String email, @t("TokenCode") String tokenCode);

    @o("/api/user/Send2FACode")
    e_2<ReportTemplate> sendTwoFactorCode(@t("PhoneNumber") String phoneNumber, @t("Email") String email);

    @o
    e_2<d0> sendToDynamicUrl(@x String dynamicUrl, @t("Email") String email);

    @o
    e_2<m<Object>> sendToDynamicUrlForObject(@x String dynamicUrl, @t("Email") String email);

    @o
    e_2<m<d0>> sendToDynamicUrlForResponse(@x String dynamicUrl, @t("Email") String email);


    @o("/api/user/UserDeviceDelete")
    e_2<d0> deleteUserDevice(@t("DeviceMacAddress") String DeviceMacAddress, @t("Email") String email);

    @o("/api/Device/InsertDeviceMap")
    e_2<m<d0>> insertDeviceMap(@t("Email") String email, @i.s.a_2 AddDeviceFragment.DeviceDetail deviceDetail);


    @o("/api/Report/DeviceReport")
        e_2<List<Report>> getDeviceReport(@t("dtFrom") String dateFrom, @t("dtTo") String dateTo, @t("DeviceMacId") String deviceMacId, @t("Email") String email);


}
