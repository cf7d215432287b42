#!/usr/bin/env python3
"""Writes the placeholder art that the code plays as animations (Fresco, res:// URIs): for each name a 48x48 GIF
of two frames, one solid circle in two colours on a transparent ground, looping. Run from the repo root."""
import struct

SIZE = 48
# name: (first colour, second colour, delay of each frame in 1/100 s)
ART = {
    "rob_packet_countdown": ((0xE5, 0x39, 0x35), (0xFF, 0xC1, 0x07), 150),
    "rob_packet_success": ((0xFF, 0xC1, 0x07), (0xE5, 0x39, 0x35), 50),
    "rob_packet_end_1": ((0xE5, 0x39, 0x35), (0xFF, 0xFF, 0xFF), 50),
    "rob_packet_end_2": ((0xFF, 0xFF, 0xFF), (0xE5, 0x39, 0x35), 50),
    "icon_live_chat_bottom_zan_anim": ((0xFF, 0x40, 0x81), (0xFF, 0xFF, 0xFF), 50),
    "live_vote_check_life_anim": ((0x9E, 0x9E, 0x9E), (0x21, 0x96, 0xF3), 50),
    "live_vote_check_show_anim": ((0x9E, 0x9E, 0x9E), (0x21, 0x96, 0xF3), 50),
}


def lzw(pixels, min_size=2):
    """GIF LZW: codes packed least significant bit first."""
    clear, end = 1 << min_size, (1 << min_size) + 1
    table = {(i,): i for i in range(clear)}
    size, next_code, out, bits, nbits = min_size + 1, end + 1, bytearray(), 0, 0

    def put(code):
        nonlocal bits, nbits
        bits |= code << nbits
        nbits += size
        while nbits >= 8:
            out.append(bits & 0xFF)
            bits >>= 8
            nbits -= 8

    put(clear)
    run = (pixels[0],)
    for p in pixels[1:]:
        if run + (p,) in table:
            run += (p,)
            continue
        put(table[run])
        if next_code < 4096:
            table[run + (p,)] = next_code
            next_code += 1
            if next_code > (1 << size) and size < 12:
                size += 1
        else:
            put(clear)
            table = {(i,): i for i in range(clear)}
            size, next_code = min_size + 1, end + 1
        run = (p,)
    put(table[run])
    put(end)
    if nbits:
        out.append(bits & 0xFF)
    return bytes(out)


def gif(first, second, delay):
    r = SIZE / 2
    disc = [1 if (x + .5 - r) ** 2 + (y + .5 - r) ** 2 <= (r - 1) ** 2 else 0 for y in range(SIZE) for x in range(SIZE)]
    data = bytearray(b"GIF89a" + struct.pack("<HHBBB", SIZE, SIZE, 0x81, 0, 0))
    data += bytes((0, 0, 0)) + bytes(first) + bytes(second) + bytes((0, 0, 0))
    data += b"\x21\xFF\x0BNETSCAPE2.0\x03\x01\x00\x00\x00"
    for index in (1, 2):
        data += b"\x21\xF9\x04" + struct.pack("<BHBB", (2 << 2) | 1, delay, 0, 0)
        data += b"\x2C" + struct.pack("<HHHHB", 0, 0, SIZE, SIZE, 0)
        codes = lzw([index if d else 0 for d in disc])
        data += b"\x02" + b"".join(bytes((len(codes[i:i + 255]),)) + codes[i:i + 255] for i in range(0, len(codes), 255))
        data += b"\x00"
    return bytes(data + b"\x3B")


for name, (first, second, delay) in ART.items():
    with open("src/main/res/drawable/%s.gif" % name, "wb") as f:
        f.write(gif(first, second, delay))
