[playlist]
NumberOfEntries=2
File1=http://radio.club-aconcagua.test/aconcagua-hi.mp3
Title1=Radio Aconcagua (high)
File2=http://radio.club-aconcagua.test/aconcagua-lo.mp3
Title2=Radio Aconcagua (low)
Version=2
