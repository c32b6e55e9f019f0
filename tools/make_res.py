#!/usr/bin/env python3
"""Writes src/main/resources/res.dat and sound.dat: blank placeholder images and silent clips.

Layout of both (BaseCanvas.loadImageList, GameEngine.loadSounds): a 24-bit count, then per item
two 24-bit little-endian values (an index, then the byte length), then all the bytes.
"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')

# index: (width, height, colour); the card sheet (5) is 13 x 4 cells of 16 x 60
SIZES = {
    0: (240, 260, 0x2E7D32), 1: (50, 50, 0xE57373), 2: (50, 50, 0x64B5F6), 3: (50, 50, 0x81C784),
    4: (50, 50, 0xFFD54F), 5: (208, 240, 0xFFFFFF), 6: (16, 12, 0xFFEB3B), 7: (240, 260, 0x1565C0),
    8: (8, 8, 0xFFFFFF), 9: (8, 8, 0xFFFFFF), 10: (40, 40, 0xE57373), 11: (40, 40, 0x64B5F6),
    12: (40, 40, 0x81C784), 13: (40, 40, 0xFFD54F), 14: (78, 48, 0x795548), 15: (40, 20, 0x9E9E9E),
    16: (40, 20, 0x9E9E9E), 17: (20, 20, 0xF44336), 18: (40, 20, 0x607D8B), 19: (60, 60, 0xFFFFFF),
    20: (40, 20, 0x9E9E9E), 21: (20, 20, 0xFFC107), 22: (12, 16, 0xFFFFFF), 23: (120, 60, 0x1565C0),
    24: (150, 20, 0xFFFFFF), 25: (12, 16, 0xFFFFFF), 26: (100, 30, 0x8D6E63),
}


def png(width, height, colour, frame=False):
    """A plain rectangle; a frame is a 2-pixel border with a transparent middle."""
    def chunk(kind, data):
        body = kind + data
        return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xFFFFFFFF)
    pixel = bytes([(colour >> 16) & 255, (colour >> 8) & 255, colour & 255, 255])
    clear = bytes(4)

    def row(y):
        if not frame or y < 2 or y >= height - 2:
            return pixel * width
        return pixel * 2 + clear * (width - 4) + pixel * 2
    raw = b''.join(b'\0' + row(y) for y in range(height))
    header = struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', header) + chunk(b'IDAT', zlib.compress(raw, 9))
            + chunk(b'IEND', b''))


def wav(seconds=0.2, rate=8000):
    data = b'\x80' * int(seconds * rate)  # 8-bit unsigned silence
    fmt = struct.pack('<HHIIHH', 1, 1, rate, rate, 1, 8)
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<I', 16) + fmt
            + b'data' + struct.pack('<I', len(data)) + data)


def int24(n):
    return struct.pack('<I', n)[:3]


def pack(name, items):
    out = int24(len(items))
    for i, item in enumerate(items):
        out += int24(i) + int24(len(item))
    with open(os.path.join(OUT, name), 'wb') as f:
        f.write(out + b''.join(items))


pack('res.dat', [png(*SIZES[i], frame=(i == 19)) for i in range(27)])
pack('sound.dat', [wav(), wav()])
