package com.valrovio.vbroker.orb;

import static org.junit.Assert.*;

import com.valrovio.vbroker.GIOP.*;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.*;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.MARSHAL;

public class CdrTest
{
    static ORB orb;

    @BeforeClass
    public static void startOrb()
    {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", ORB.class.getName());
        orb = (ORB) org.omg.CORBA.ORB.init(new String[0], props);
    }

    @Test
    public void headersRoundTripInBothByteOrders()
    {
        for (int order = 0; order < 2; order++) {
            boolean little = order == 1;
            GiopOutputStream out = orb.newGiopOutputStream();
            out.byteOrder(little);
            out.write_octet((byte) 7);
            RequestHeaderHelper.write(out, new RequestHeader(
                new ServiceContext[] { new ServiceContext(0x01020304, new byte[] { 9 }) },
                77, true, new byte[] { 1, 2, 3 }, "op", new byte[0]));
            ReplyHeaderHelper.write(out, new ReplyHeader(new ServiceContext[0], 78,
                                                         ReplyStatusType.LOCATION_FORWARD));
            LocateRequestHeaderHelper.write(out, new LocateRequestHeader(79, new byte[] { 4 }));
            LocateReplyHeaderHelper.write(out, new LocateReplyHeader(
                80, LocateStatusType.OBJECT_FORWARD));
            CancelRequestHeaderHelper.write(out, new CancelRequestHeader(81));
            ProfileBody body = new ProfileBody(new Version((byte) 1, (byte) 1), "h",
                                               (short) 40000, new byte[] { 5 },
                                               new TaggedComponent[] {
                                                   new TaggedComponent(20, new byte[] { 6 }) });
            ProfileBodyHelper.write(out, body);
            IORHelper.write(out, new IOR("IDL:T:1.0", new TaggedProfile[] {
                new TaggedProfile(0, new byte[] { 8, 9 }) }));
            out.write_double(2.5);

            byte[] bytes = out.toByteArray();
            // octet, 3 pad bytes, then the sequence length 1 and the context id, aligned on 4
            assertEquals(1, bytes[little ? 4 : 7]);
            assertEquals(0, bytes[little ? 7 : 4]);
            assertEquals(little ? 4 : 1, bytes[8]);

            GiopInputStream in = orb.newGiopInputStream(bytes);
            in.byteOrder(little);
            assertEquals(7, in.read_octet());
            RequestHeader req = RequestHeaderHelper.read(in);
            assertEquals(0x01020304, req.service_context[0].context_id);
            assertArrayEquals(new byte[] { 9 }, req.service_context[0].context_data);
            assertEquals(77, req.request_id);
            assertTrue(req.response_expected);
            assertArrayEquals(new byte[] { 1, 2, 3 }, req.object_key);
            assertEquals("op", req.operation);
            assertEquals(0, req.requesting_principal.length);
            ReplyHeader rep = ReplyHeaderHelper.read(in);
            assertEquals(78, rep.request_id);
            assertSame(ReplyStatusType.LOCATION_FORWARD, rep.reply_status);
            LocateRequestHeader lreq = LocateRequestHeaderHelper.read(in);
            assertEquals(79, lreq.request_id);
            assertArrayEquals(new byte[] { 4 }, lreq.object_key);
            LocateReplyHeader lrep = LocateReplyHeaderHelper.read(in);
            assertEquals(80, lrep.request_id);
            assertSame(LocateStatusType.OBJECT_FORWARD, lrep.locate_status);
            assertEquals(81, CancelRequestHeaderHelper.read(in).request_id);
            ProfileBody b = ProfileBodyHelper.read(in);
            assertEquals("h", b.host);
            assertEquals(40000, b.port & 0xffff);
            assertEquals(20, b.components[0].tag);
            assertArrayEquals(new byte[] { 6 }, b.components[0].component_data);
            IOR ior = IORHelper.read(in);
            assertEquals("IDL:T:1.0", ior.type_id);
            assertArrayEquals(new byte[] { 8, 9 }, ior.profiles[0].profile_data);
            assertEquals(2.5, in.read_double(), 0);
            assertEquals(bytes.length, in.offset());
            try {
                in.read_octet();
                fail();
            }
            catch (MARSHAL e) {
            }
        }
    }

    @Test
    public void encapsulationsAndProfiles()
    {
        IiopProtocol iiop = (IiopProtocol) orb.protocolManager().profile(0);
        ProfileBody body = new ProfileBody(new Version((byte) 1, (byte) 0), "host", (short) -1,
                                           new byte[] { 1 }, new TaggedComponent[0]);
        TaggedProfile prof = iiop.taggedProfile(body);
        assertEquals(65535, iiop.port(iiop.profileBody(prof)));
        assertArrayEquals(new byte[] { 1 }, iiop.objectKey(prof));
        assertSame(iiop, orb.protocolManager().getProtocol(prof));

        // a little-endian encapsulation inside a big-endian stream, aligned on its own start
        GiopOutputStream out = orb.newGiopOutputStream();
        out.write_octet((byte) 0);
        out.write_ulong(8);
        out.write_octet_array(new byte[] { 1, 0, 0, 0, 0x78, 0x56, 0x34, 0x12 }, 0, 8);
        out.write_ulong(0x0a0b0c0d);
        GiopInputStream in = orb.newGiopInputStream(out.toByteArray());
        in.read_octet();
        in.startEncapsulation();
        assertEquals(0x12345678, in.read_ulong());
        in.endEncapsulation();
        assertEquals(0x0a0b0c0d, in.read_ulong());
    }
}
